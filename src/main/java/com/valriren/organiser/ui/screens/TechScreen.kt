package com.valriren.organiser.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement
import com.valriren.organiser.ui.components.AddEditItemSheet
import com.valriren.organiser.viewmodel.ValriRenViewModel

// ─────────────────────────────────────────────────────────────────────────────
// Tech Screen  — items tagged category = "Tech" across ALL locations
//
// Tech items are just normal Items with category = "Tech". This screen is an
// in-memory filter over the locations flow.
// ─────────────────────────────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TechScreen(viewModel: ValriRenViewModel) {
    // Collecting either flow recomposes the screen and rebuilds techItems and totalQuantity.
    // locations feeds only the sheet's location choices.
    val locationsWithItems by viewModel.locationsWithItems.collectAsState()
    val locations by viewModel.locations.collectAsState()

    // These use remember, not rememberSaveable, so an open sheet is lost when the activity is
    // recreated.
    var showAddSheet by remember { mutableStateOf(false) }
    var editingItem by remember { mutableStateOf<Item?>(null) }
    // The edited row's placement: the sheet starts from its location and quantity and saves them.
    var editingPlacement by remember { mutableStateOf<ItemPlacement?>(null) }

    // Flat tech item list, rebuilt on every composition.
    // Each tuple carries the item, its placement (for quantity), and the location name (for subtitle).
    val techItems = locationsWithItems.flatMap { lwi ->
        lwi.items
            .filter { (item, _) -> item.category.equals("Tech", ignoreCase = true) }
            .map { (item, placement) -> Triple(item, placement, lwi.location.name) }
    }

    // Derive aggregate quantity from the same list — no extra query needed
    val totalQuantity = techItems.sumOf { (_, placement, _) -> placement.quantity }

    Scaffold(
        topBar = {
            TopAppBar(title = { Text("Tech") })
        },
        floatingActionButton = {
            FloatingActionButton(onClick = { showAddSheet = true }) {
                Icon(Icons.Default.Add, contentDescription = "Add")
            }
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding)) {
            Row(modifier = Modifier.padding(12.dp).fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Equal weights split the row evenly between the two summary cards.
                Card(modifier = Modifier.weight(1f)) { TechItemsSummary(techItems) }
                Card(modifier = Modifier.weight(1f)) { TotalQuantitySummary(totalQuantity) }
            }
            // Row keys are "tech_" plus the placement id. LazyColumn throws on duplicate keys, so
            // each placement id must appear only once in techItems. The 80.dp bottom padding keeps
            // the last row clear of the floating button.
            LazyColumn(contentPadding = PaddingValues(bottom = 80.dp)) {
                // The list is empty when no item's category matches "Tech" ignoring case. A single
                // message row is then shown instead.
                if (techItems.isEmpty()) {
                    item { EmptyTechMessage() }
                } else {
                    // Key uses a "tech_" prefix plus the placement id.
                    items(techItems, key = { "tech_${it.second.id}" }) { entry ->
                        TechItemRow(entry, onEditItem = { editingItem = it; editingPlacement = entry.second })
                    }
                }
            }
        }
    }

    // One sheet serves both modes: a non-null editingItem means edit, otherwise add. onSave checks
    // editingItem before clearing it, so both flags must be reset only after that branch.
    if (showAddSheet || editingItem != null) {
        // With no locations loaded, the default locationId falls back to 0L.
        AddEditItemSheet(
            item = editingItem,
            // An edit starts at the row's location; new tech items default to the first location.
            preselectedLocationId = editingItem?.let { editingPlacement?.locationId } ?: locationsWithItems.firstOrNull()?.location?.id ?: 0L,
            locations = locations,
            currentQuantity = editingItem?.let { editingPlacement?.quantity } ?: 1,
            onSave = { item, locId, quantity ->
                if (editingItem != null) {
                    viewModel.updateItem(item)
                    editingPlacement?.let { viewModel.updatePlacement(it.copy(quantity = quantity, locationId = locId)) }
                } else viewModel.addItem(item, locId, quantity)
                showAddSheet = false; editingItem = null
            },
            onDelete = { item -> viewModel.deleteItem(item); editingItem = null },
            onDismiss = { showAddSheet = false; editingItem = null }
        )
    }
}

@Composable
private fun TechItemRow(
    entry: Triple<Item, ItemPlacement, String>,
    onEditItem: (Item) -> Unit
) {
    // The Triple holds (item, placement, location name), in the order built by the flatMap above.
    val (item, placement, locationName) = entry
    ProductListItem(
        item = item,
        quantity = placement.quantity,
        // Show location name as subtitle so the user can identify where the item lives
        subtitle = locationName,
        onClick = { onEditItem(item) }
    )
}

/** Displays the tech-item count in the summary card. */
@Composable
private fun TechItemsSummary(techItems: List<Triple<Item, ItemPlacement, String>>) {
    Column(modifier = Modifier.padding(12.dp)) {
        Text("Tech Items", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // This counts placements, not distinct items, so an item placed in two locations is
        // counted twice.
        Text("${techItems.size}", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
    }
}

/** Displays the total quantity in the summary card. */
@Composable
private fun TotalQuantitySummary(totalQuantity: Int) {
    Column(modifier = Modifier.padding(12.dp)) {
        Text("Total Qty", style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // The sum is of placement quantities across all locations, so the same item's stock in
        // several places adds up.
        Text("$totalQuantity", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
    }
}

/** Empty-state message shown when no tech items exist. */
@Composable
private fun EmptyTechMessage() {
    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
        Text("No tech items yet.\nSet category = Tech when adding items.",
            style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center)
    }
}
