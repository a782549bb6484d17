/*
 * A click handler that opens editing for one item by writing the item and its placement into the
 * two shared editing states, one after the other.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.runtime.MutableState
import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement

internal class EditItemAction(
    private val item: Item,
    private val placement: ItemPlacement,
    private val editingItem: MutableState<Item?>,
    private val editingPlacement: MutableState<ItemPlacement?>,
) : () -> Unit {
    override fun invoke() {
        editingItem.value = item
        editingPlacement.value = placement
    }
}
