/*
 * Draws the sticky header for one packing cube and links its three gestures to shared UI state. A
 * tap toggles the cube's id in collapsedIds, a long press stores the id in renamingLocationId, and
 * the checkbox toggles the id in selectedCubeIds. The collapsed and selected flags are fixed when
 * the object is built, so each toggle chooses between add and remove from those captured values
 * rather than from the current sets.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.valriren.organiser.viewmodel.LocationWithItems

internal class CubeStickyHeaderContent(
    private val cubeLwi: LocationWithItems,
    private val isCubeCollapsed: Boolean,
    private val isSelected: Boolean,
    private val editLayoutMode: MutableState<Boolean>,
    private val collapsedIds: MutableState<Set<Any>>,
    private val renamingLocationId: MutableState<Long?>,
    private val selectedCubeIds: MutableState<Set<Long>>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope
    ) {
        // Reading editLayoutMode.value during composition makes this header recompose when edit
        // mode changes.
        CubeHeader(
            items = cubeLwi,
            isCollapsed = isCubeCollapsed,
            isSelected = isSelected,
            editMode = editLayoutMode.value,
            onClick = {
                collapsedIds.value =
                    if (isCubeCollapsed) {
                        // Set minus and plus are no-ops for an absent or already-present id, so a
                        // stale flag makes the tap do nothing instead of failing.
                        collapsedIds.value - cubeLwi.location.id
                    } else {
                        collapsedIds.value + cubeLwi.location.id
                    }
            },
            onLongClick = {
                renamingLocationId.value = cubeLwi.location.id
            },
            onCheckbox = {
                selectedCubeIds.value =
                    if (isSelected) {
                        selectedCubeIds.value - cubeLwi.location.id
                    } else {
                        selectedCubeIds.value + cubeLwi.location.id
                    }
            },
        )
    }
}
