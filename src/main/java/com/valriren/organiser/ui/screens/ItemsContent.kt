/*
 * Renders the item card at one index of a lazy list of item/placement pairs. For each card it
 * works out quick-move targets from the current locations and builds three handlers. Edit stores
 * the item and placement in the editing states. Move records the placement's id and location id in
 * movingPair. Quick move is built from handleQuickMove and the placement.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement
import com.valriren.organiser.ui.components.ItemCard
import com.valriren.organiser.data.model.Location

internal class ItemsContent(
    private val items: List<Pair<Item, ItemPlacement>>,
    private val handleQuickMove: (Long, Long, Long) -> Unit,
    private val editingItem: MutableState<Item?>,
    private val editingPlacement: MutableState<ItemPlacement?>,
    private val movingPair: MutableState<Pair<Long, Long>?>,
    private val locations: State<List<Location>>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index comes from the lazy list, so the list's item count must equal items.size or
        // this lookup throws.
        val (item, placement) = items[index]
        // Reading locations.value here makes the card recompose whenever the location list
        // changes.
        val otherLocations = buildQuickMoveTargets(
            placement = placement,
            locations = locations.value,
        )
        ItemCard(
            item = item,
            placement = placement,
            onEdit = remember(item, placement) {
                // remember is keyed on item and placement, so the handler is rebuilt only when one
                // of them changes. Otherwise the card keeps receiving the same callback instance.
                EditItemAction(
                    item = item,
                    placement = placement,
                    editingItem = editingItem,
                    editingPlacement = editingPlacement,
                )
            },
            onMove = remember(placement) {
                MovePlacementAction(placement = placement, movingPair = movingPair)
            },
            quickMoveTargets = otherLocations,
            onQuickMove = remember(handleQuickMove, placement) {
                QuickMoveAction(
                    handleQuickMove = handleQuickMove,
                    placement = placement,
                )
            },
        )
    }
}
