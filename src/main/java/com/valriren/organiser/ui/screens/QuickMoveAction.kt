package com.valriren.organiser.ui.screens

import com.valriren.organiser.data.model.ItemPlacement

private fun QuickMoveAction(
    handleQuickMove: (Long, Long, Long) -> Unit,
    placement: ItemPlacement
): (Long) -> Unit {
    // Callers supply only the destination; the placement's id and source location are filled in.
    return { destId -> handleQuickMove(placement.id, placement.locationId, destId) }
}
