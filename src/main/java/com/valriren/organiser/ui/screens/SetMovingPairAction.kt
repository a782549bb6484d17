/*
 * Marks a placement as being moved by storing its id and its current location id together as one
 * pair.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.runtime.MutableState

import com.valriren.organiser.data.model.ItemPlacement

private class SetMovingPairAction(
    private val placement: ItemPlacement,
    private val movingPair: MutableState<Pair<Long, Long>?>,
) : () -> Unit {
    override fun invoke() {
        movingPair.value = Pair(placement.id, placement.locationId)
    }
}
