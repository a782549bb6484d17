/*
 * Starts a move by recording the placement's id paired with its current location id.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.runtime.MutableState

import com.valriren.organiser.data.model.ItemPlacement

private fun StartMoveAction(
    placement: ItemPlacement,
    movingPair: MutableState<Pair<Long, Long>?>
) {
    movingPair.value = placement.id to placement.locationId
}
