/*
 * Shows a modal bottom sheet listing weighted entries under a header with used against limit
 * weight and a fill bar, plus chips that re-sort the list. The chosen sort is local state, and the
 * sorted copy is recomputed from it and the entries. The table rows read each entry's item name
 * and weight, its placement quantity and its total weight. The header row and each data row use
 * matching column widths so the columns line up.
 */
package com.valriren.organiser.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.valriren.organiser.viewmodel.WeightEntry

// ── Weight sheet ──────────────────────────────────────────────────────────────
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WeightListSheet(title: String, entries: List<WeightEntry>, usedKg: Float, limitKg: Float, onDismiss: () -> Unit) {
    // Held with remember, not rememberSaveable, so the order returns to heaviest first whenever
    // the sheet leaves composition and is shown again.
    var sort by remember { mutableStateOf(WeightSort.HEAVY_FIRST) }
    // Re-sorts only when the entries list or the sort choice changes. Kotlin's sortedBy and
    // sortedByDescending are stable, so entries with equal keys keep the caller's order.
    val sorted = remember(entries, sort) {
        when (sort) {
            WeightSort.HEAVY_FIRST -> entries.sortedByDescending { it.totalWeight }
            WeightSort.LIGHT_FIRST -> entries.sortedBy { it.totalWeight }
            WeightSort.HIGH_QTY    -> entries.sortedByDescending { it.placement.quantity }
            WeightSort.LOW_QTY     -> entries.sortedBy { it.placement.quantity }
        }
    }

    // Dismissing only calls onDismiss; the caller must stop composing this sheet for it to close.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            // Header
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(title, modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleLarge)
                // usedKg prints as a raw float while the limit is truncated by toInt, so 7.5 and
                // 12.9 read "7.5kg / 12kg".
                Text("${usedKg}kg / ${limitKg.toInt()}kg",
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.SemiBold)
            }
            Spacer(Modifier.height(4.dp))
            // Fill bar
            val fraction = usedKg / limitKg
            // The progress lambda clamps to 0..1 so overweight loads show a full bar rather than
            // overflowing.
            LinearProgressIndicator(
                progress = { (usedKg / limitKg).coerceIn(0f, 1f) },
                modifier = Modifier.fillMaxWidth().height(6.dp),
                color = when { fraction >= 1f -> Color(0xFFEF4444); fraction >= 0.8f -> Color(0xFFF59E0B); else -> MaterialTheme.colorScheme.primary }
            )
            Spacer(Modifier.height(12.dp))

            // Sort controls
            Text("Sort by", color = MaterialTheme.colorScheme.outline,
                style = MaterialTheme.typography.labelSmall)
            Spacer(Modifier.height(6.dp))
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Builds one chip per WeightSort value in declaration order; tapping a chip writes
                // sort, which triggers the remembered re-sort above.
                items(WeightSort.entries.size) { i ->
                    val s = WeightSort.entries[i]
                    FilterChip(selected = sort == s, onClick = { sort = s },
                        label = { Text(s.label, style = MaterialTheme.typography.labelSmall) })
                }
            }
            Spacer(Modifier.height(12.dp))

            // The empty message depends only on the entries passed in, which suggests callers pass
            // only entries that have weight data.
            if (sorted.isEmpty()) {
                Box(Modifier.fillMaxWidth().padding(32.dp), Alignment.Center) {
                    Text("No items with weight data yet.\nEdit items to add weights.",
                        color = MaterialTheme.colorScheme.outline,
                        style = MaterialTheme.typography.bodySmall)
                }
            } else {
                // Header
                Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp), verticalAlignment = Alignment.Top) {
                    // The header widths (flex, 36, 52, 52 dp) must match the data row cells below
                    // or the columns misalign.
                    Text("Item",  modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.labelSmall)
                    Text("Qty",   modifier = Modifier.width(36.dp), color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.labelSmall)
                    Text("Each",  modifier = Modifier.width(52.dp), color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.labelSmall)
                    Text("Total", modifier = Modifier.width(52.dp), color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.labelSmall)
                }
                HorizontalDivider()
                // Capped at 400 dp so a long list scrolls inside the sheet instead of growing it;
                // the bottom padding keeps the last row clear of the sheet edge.
                LazyColumn(
                    modifier = Modifier.heightIn(max = 400.dp),
                    contentPadding = PaddingValues(bottom = 32.dp)
                ) {
                    // Placement ids serve as item keys, so they must be unique across entries
                    // because Compose rejects duplicate keys in a lazy list. Keys also let rows
                    // keep their identity when the sort changes.
                    items(sorted.size, key = { sorted[it].placement.id }) { idx ->
                        val e = sorted[idx]
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                e.item.name,
                                modifier = Modifier.weight(1f),
                                style = MaterialTheme.typography.bodyMedium,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                            // Only quantities above one get a count such as "×3"; one, zero or
                            // negative all show a dash.
                            Text(
                                if (e.placement.quantity > 1) "×${e.placement.quantity}" else "—",
                                modifier = Modifier.width(36.dp),
                                color = MaterialTheme.colorScheme.outline,
                                style = MaterialTheme.typography.bodySmall
                            )
                            // Per-unit weight from the item, shown beside totalWeight, which is
                            // taken from the entry as given rather than multiplied out here.
                            Text(
                                "${e.item.weightKg}kg",
                                modifier = Modifier.width(52.dp),
                                color = MaterialTheme.colorScheme.outline,
                                style = MaterialTheme.typography.bodySmall
                            )
                            Text(
                                "${e.totalWeight}kg",
                                modifier = Modifier.width(52.dp),
                                fontWeight = FontWeight.SemiBold,
                                color = MaterialTheme.colorScheme.primary,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        // Each row draws its own divider, so the last row is followed by one too.
                        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f))
                    }
                }
            }
        }
    }
}
