/*
 * Adapts a three-argument move callback into a one-argument function that supplies this
 * placement's id and current location id.
 */
package com.valriren.organiser.ui.screens

import com.valriren.organiser.data.model.ItemPlacement

internal class QuickMoveAction(
    private val handleQuickMove: (Long, Long, Long) -> Unit,
    private val placement: ItemPlacement,
) : (Long) -> Unit {
    override fun invoke(targetLocationId: Long) {
        handleQuickMove(placement.id, placement.locationId, targetLocationId)
    }
}
