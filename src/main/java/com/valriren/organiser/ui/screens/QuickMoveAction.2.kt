package com.valriren.organiser.ui.screens

import com.valriren.organiser.data.model.ItemPlacement

private class QuickMoveAction(
    private val handleQuickMove: (Long, Long, Long) -> Unit,
    private val placement: ItemPlacement,
) : (Long) -> Unit {
    override fun invoke(p1: Long) {
        // The handler gets the placement id, its current location, then the chosen target
        // location.
        handleQuickMove(placement.id, placement.locationId, p1)
    }
}
