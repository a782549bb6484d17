/*
 * Records an item and its placement as the ones being edited by setting both shared states in one
 * call.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.runtime.MutableState

import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement

/**
 * The pair is fixed when this is built, so it can be passed as a plain no-argument callback.
 */
private class SetEditingItemAction(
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
