/*
 * Renders one item as a card whose header shows a category emoji, the name, a secondary line and
 * the placement quantity. Tapping the header flips a local `expanded` flag. Long-pressing it or
 * pressing Edit calls `onEdit`. While expanded, a tray lists one chip per quick-move target and a
 * final "More…" chip. Each tray chip calls back to the caller and collapses the tray. The small
 * label composables and `categoryEmoji` supply the text the card shows.
 */
package com.valriren.organiser.ui.components

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement

/**
 * Shared item card.
 *
 * - Tap to expand a quick-move tray
 * - Long-press to edit
 */
@Composable
fun ItemCard(
    item: Item,
    placement: ItemPlacement,
    onEdit: () -> Unit,
    onMove: () -> Unit,
    quickMoveTargets: List<Pair<String, Long>> = emptyList(), // label → containerId
    onQuickMove: (Long) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Each card keeps its own flag, starting collapsed. It is toggled only by the header tap and
    // reset to false by every tray chip.
    var expanded by remember { mutableStateOf(false) }

    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 3.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column {
            // There are two routes to editing: a long-press anywhere on the header, or the Edit
            // button, and both call the same `onEdit`.
            Row(
                modifier = Modifier
                    .combinedClickable(
                        onClick = { expanded = !expanded },
                        onLongClick = onEdit,
                    )
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = categoryEmoji(item.category),
                    modifier = Modifier.padding(end = 10.dp),
                )
                // The weight makes this text column take whatever width is left after the emoji,
                // chip, icon and button have their natural sizes.
                Column(modifier = Modifier.weight(1f)) {
                    Text(item.name, style = MaterialTheme.typography.bodyMedium)
                    // A model of spaces only counts as blank, so the category text is shown
                    // instead.
                    if (item.model.isNotBlank()) {
                        Text(
                            item.model,
                            color = MaterialTheme.colorScheme.outline,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    } else {
                        Text(
                            item.category,
                            color = MaterialTheme.colorScheme.outline,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                // This chip only displays the quantity, and its click handler is empty.
                AssistChip(
                    onClick = {},
                    label = { ItemCardAssistLabel(placement) },
                    modifier = Modifier.padding(horizontal = 4.dp),
                )
                // The arrow follows `expanded`: ExpandMore while collapsed, ExpandLess while the
                // tray is open.
                Icon(
                    imageVector = if (expanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                    contentDescription = "Move options",
                    modifier = Modifier.size(18.dp),
                    tint = MaterialTheme.colorScheme.outline,
                )
                TextButton(
                    onClick = onEdit,
                    modifier = Modifier.height(32.dp),
                    contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp),
                ) {
                    Text("Edit")
                }
            }

            // Quick-move tray
            if (expanded) {
                HorizontalDivider()
                // The tray scrolls sideways, so many targets stay on one line. Its scroll state
                // lives inside the `if` and starts fresh each time the tray opens.
                Row(
                    modifier = Modifier
                        .horizontalScroll(rememberScrollState())
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Each pair is label to container id. A tap passes the id to `onQuickMove`,
                    // then collapses the tray. An empty list leaves only the "More…" chip.
                    quickMoveTargets.forEach { (label, containerId) ->
                        SuggestionChip(
                            onClick = { onQuickMove(containerId); expanded = false },
                            label = { ItemCardQuickMoveLabel(label = label) },
                        )
                    }
                    // This chip is always present. It collapses the tray before calling `onMove`,
                    // the reverse of the quick-move chips' order.
                    SuggestionChip(
                        onClick = { expanded = false; onMove() },
                        label = { ItemCardMoreMovesLabel() },
                    )
                }
            }
        }
    }
}

/** The placement's quantity, shown on the card's chip. */
@Composable
internal fun ItemCardAssistLabel(placement: ItemPlacement) {
    // A quantity of 3 shows as "×3".
    Text("×${placement.quantity}")
}

@Composable
internal fun ItemCardQuickMoveLabel(label: String) {
    Text(label)
}

@Composable
internal fun ItemCardMoreMovesLabel() {
    Text("More…")
}

/**
 * Matching is on the lowercased category, so "Tech" and "TECH" both give the laptop. Any unlisted
 * value, including an empty string, gets the box.
 */
fun categoryEmoji(category: String): String = when (category.lowercase()) {
    "clothing" -> "👕"
    "tech" -> "💻"
    "travel" -> "✈️"
    "toiletries" -> "🧴"
    "accessories" -> "👜"
    else -> "📦"
}
