/*
 * Supplies one bag's header as a composable lazy-list item. It takes the collapsed flag when it is
 * built, so a new instance is needed once the flag changes.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.valriren.organiser.ui.theme.ColorHoldCube as colorHoldCube
import com.valriren.organiser.viewmodel.LocationWithItems

/**
 * Header for one bag. It toggles that bag's location id in the collapsed set shared with the group
 * headers.
 */
internal class BagStickyHeader(
    private val lwi: LocationWithItems,
    private val isBagCollapsed: Boolean,
    private val collapsedIds: MutableState<Set<Any>>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        BagSubHeader(
            items = lwi,
            isCollapsed = isBagCollapsed,
            color = colorHoldCube,
            onClick = remember(isBagCollapsed, lwi) {
                {
                    // Removes the location id when the bag is collapsed and adds it when expanded.
                    // It starts from the set as it is at click time, so group keys and other bag
                    // ids stay in place.
                    collapsedIds.value =
                        if (isBagCollapsed) collapsedIds.value - lwi.location.id else collapsedIds.value + lwi.location.id
                }
            },
        )
    }
}
