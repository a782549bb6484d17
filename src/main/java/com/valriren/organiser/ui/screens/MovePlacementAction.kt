/*
 * A click handler that starts a move by storing the placement's id as first and its current
 * location id as second in the shared movingPair state.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.runtime.MutableState
import com.valriren.organiser.data.model.ItemPlacement

internal class MovePlacementAction(
    private val placement: ItemPlacement,
    private val movingPair: MutableState<Pair<Long, Long>?>,
) : () -> Unit {
    override fun invoke() {
        movingPair.value = Pair(first = placement.id, second = placement.locationId)
    }
}
