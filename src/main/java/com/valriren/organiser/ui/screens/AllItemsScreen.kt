package com.valriren.organiser.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement
import com.valriren.organiser.ui.components.AddEditItemSheet
import com.valriren.organiser.viewmodel.ValriRenViewModel

internal val searchPlaceholder: @Composable () -> Unit = { Text("Search all items…") }

internal val searchLeadingIcon: @Composable () -> Unit = { Icon(Icons.Default.Search, contentDescription = null) }

/** How many items are placed, over every location. */
@Composable
internal fun ItemCountLabel(allItems: List<Triple<Item, ItemPlacement, String>>) {
    Text("${allItems.size} items")
}

/** How many locations hold at least one item. */
@Composable
internal fun LocationCountLabel(allItems: List<Triple<Item, ItemPlacement, String>>) {
    Text("${allItems.map { it.third }.distinct().size} locations")
}

/**
 * Hosts AllItemsContent: every placed item under its location, with its own search; tapping a
 * card opens the item for editing.
 */
@Composable
fun AllItemsScreen(viewModel: ValriRenViewModel) {
    val locationsWithItems = viewModel.locationsWithItems.collectAsState()
    val locations by viewModel.locations.collectAsState()
    val searchQuery = remember { mutableStateOf("") }
    val editingItem = remember { mutableStateOf<Item?>(null) }
    val editingPlacement = remember { mutableStateOf<ItemPlacement?>(null) }
    val allItems = locationsWithItems.value.flatMap { lwi ->
        lwi.items.map { (item, placement) -> Triple(item, placement, lwi.location.name) }
    }

    Scaffold(topBar = { TopAppBar(title = { Text("All Items") }) }) { padding ->
        AllItemsContent(locationsWithItems, searchQuery, allItems, editingItem, editingPlacement)(padding)
    }

    editingItem.value?.let { item ->
        val close = { editingItem.value = null; editingPlacement.value = null }
        AddEditItemSheet(
            item = item,
            preselectedLocationId = editingPlacement.value?.locationId ?: 0L,
            locations = locations,
            currentQuantity = editingPlacement.value?.quantity ?: 1,
            onSave = { edited, locationId, quantity ->
                viewModel.updateItem(edited)
                editingPlacement.value?.let { viewModel.updatePlacement(it.copy(quantity = quantity, locationId = locationId)) }
                close()
            },
            onDelete = { viewModel.deleteItem(it); close() },
            onDismiss = close,
        )
    }
}
