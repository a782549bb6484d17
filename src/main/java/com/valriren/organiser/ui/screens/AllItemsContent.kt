/*
 * Renders a searchable list of items grouped by location. The text field writes into searchQuery,
 * and the lazy list reads that value, so each keystroke recomposes the list and filters every
 * group again. Each location with at least one match gets a header from headerContent, followed by
 * cards for its matching items. The chips take their labels from the unfiltered allItems, so they
 * do not change as the query narrows.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.filled.LocalLibrary
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement
import com.valriren.organiser.data.model.LocationType
import com.valriren.organiser.ui.components.ItemCard
import com.valriren.organiser.viewmodel.LocationWithItems

/**
 * Declared as a lambda with a LazyItemScope receiver so it can be called directly inside the
 * list's item block. The row keeps the small icon and the bold name vertically centred on each
 * other.
 */
internal val headerContent: @Composable LazyItemScope.(LocationWithItems) -> Unit = { lwi ->
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Child locations (cubes, which sit inside a luggage group) show one icon and top-level
        // locations show the other.
        Icon(
            if (lwi.location.type == LocationType.HOLD_CUBE)
                Icons.AutoMirrored.Filled.MenuBook
            else Icons.Filled.LocalLibrary,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        // Puts an 8dp gap between the 16dp icon and the name.
        Spacer(Modifier.width(8.dp))
        // Shows the location's own name.
        Text(
            text = lwi.location.name,
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * The MutableState holders come from the caller, so writes to the query here are visible to
 * whoever created them.
 */
internal class AllItemsContent(
    private val locationsWithItems: State<List<LocationWithItems>>,
    private val searchQuery: MutableState<String>,
    private val allItems: List<Triple<Item, ItemPlacement, String>>,
    private val editingItem: MutableState<Item?>,
    private val editingPlacement: MutableState<ItemPlacement?>
) {

    /**
     * As an operator, an instance is called like a function with the surrounding padding, for
     * example content(padding).
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        Column(
            modifier = Modifier.padding(padding), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Because the field's value is read back from searchQuery, typing only shows up once
            // the state write triggers recomposition.
            OutlinedTextField(
                value = searchQuery.value,
                onValueChange = { searchQuery.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                singleLine = true,
                placeholder = searchPlaceholder,
                leadingIcon = searchLeadingIcon
            )
            Row(
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Both labels receive the full allItems list, not the filtered groups.
                AssistChip(onClick = { }, label = { ItemCountLabel(allItems) })
                AssistChip(onClick = { }, label = { LocationCountLabel(allItems) })
            }

            // The 80dp bottom padding lets the last card scroll clear of the screen's lower edge.
            LazyColumn(
                modifier = Modifier,
                contentPadding = PaddingValues(bottom = 80.dp)
            ) {
                // Headers and cards follow the order of locationsWithItems.
                for (lwi in locationsWithItems.value) {
                    // A blank query keeps every item; otherwise match the name case-insensitively
                    val filtered = lwi.items.filter { (item, _) ->
                        val query = searchQuery.value
                        // For example, the query "tent" keeps "Tent pegs", and a query of only
                        // spaces keeps every item.
                        query.isBlank() || item.name.contains(query, ignoreCase = true)
                    }
                    // Locations without matching items get no header
                    if (filtered.isEmpty()) continue
                    // The "header_" and "ai_" prefixes keep header keys apart from card keys even
                    // when a location id equals a placement id. LazyColumn rejects duplicate keys,
                    // so placement ids must be unique across all groups.
                    item(key = "header_${lwi.location.id}") {
                        headerContent(lwi)
                    }
                    items(
                        count = filtered.size,
                        key = { i -> "ai_${filtered[i].second.id}" }
                    ) { idx ->
                        val (item, placement) = filtered[idx]
                        // The edit callback hands this card's item and placement, together with
                        // both editing states, to SetEditingAction.
                        ItemCard(
                            item = item,
                            placement = placement,
                            onEdit = { SetEditingAction(item, placement, editingItem, editingPlacement) },
                            onMove = { }
                        )
                    }
                }
            }
        }
    }
}
