/*
 * Stores an item and its placement into the two editing states in one call, so both are set
 * together from the same tap.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.runtime.MutableState

import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement

internal fun SetEditingAction(
    item: Item,
    placement: ItemPlacement,
    editingItem: MutableState<Item?>,
    editingPlacement: MutableState<ItemPlacement?>
) {
    editingItem.value = item
    editingPlacement.value = placement
}
