/*
 * Composes an ItemCard for the pair at index i. It gives the card edit and move actions built
 * around the shared MutableState holders, plus quick-move targets derived from the observed
 * locations State.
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

class QuickMoveItemContent60(
    private val items: List<Pair<Item, ItemPlacement>>,
    private val handleQuickMove: (Long, Long, Long) -> Unit,
    private val editingItem: MutableState<Item?>,
    private val editingPlacement: MutableState<ItemPlacement?>,
    private val movingPair: MutableState<Pair<Long, Long>?>,
    private val locations: State<List<Location>>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        // Reads the pair by position with no range check of its own.
        val (item, placement) = items[i]
        // onEdit is kept while item and placement stay equal, onMove while placement does, and
        // onQuickMove while handleQuickMove and placement do. The target list is rebuilt on every
        // pass from the latest locations.value.
        ItemCard(
            item = item,
            placement = placement,
            onEdit = remember(item, placement) { EditItemAction(item, placement, editingItem, editingPlacement) },
            onMove = remember(placement) { MovePlacementAction(placement, movingPair) },
            quickMoveTargets = buildQuickMoveTargets(placement, locations.value),
            onQuickMove = remember(handleQuickMove, placement) { QuickMoveAction(handleQuickMove, placement) }
        )
    }
}
