/*
 * Draws the ItemCard for one index of a list of item and placement pairs, acting as a composable
 * lambda over a lazy item scope and an index. Edit, move and quick move handlers are made from the
 * pair plus the shared states passed in, and remembered so recomposition reuses them until their
 * keys change.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement
import com.valriren.organiser.data.model.Location
import com.valriren.organiser.ui.components.ItemCard

class HomeScreenItems40Content(
    private val items: List<Pair<Item, ItemPlacement>>,
    private val handleQuickMove: (Long, Long, Long) -> Unit,
    private val editingItem: MutableState<Item?>,
    private val editingPlacement: MutableState<ItemPlacement?>,
    private val movingPair: MutableState<Pair<Long, Long>?>,
    private val locations: State<List<Location>>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        with(scope) {
            // An index outside items throws IndexOutOfBoundsException.
            val (item, placement) = items[index]

            // Targets are rebuilt on each recomposition; reading locations.value subscribes this
            // composable to location changes.
            ItemCard(
                item = item,
                placement = placement,
                onEdit = remember(item, placement) {
                    // Recreated only when item or placement changes by equality.
                    EditItemAction(item, placement, editingItem, editingPlacement)
                },
                onMove = remember(placement) { MovePlacementAction(placement, movingPair) },
                quickMoveTargets = buildQuickMoveTargets(
                    placement = placement,
                    locations = locations.value,
                ),
                onQuickMove = remember(handleQuickMove, placement) {
                    QuickMoveAction(handleQuickMove, placement)
                }
            )
        }

    }
}
