/*
 * Renders a row of selection status plus bulk cube actions, reading and clearing the caller-owned
 * selectedCubeIds state. Its counterpart selCubes supplies the group of the first cube and the
 * locations to delete. The swap and reorder buttons act on the ids, one view-model call each. The
 * delete button acts on selCubes instead. Swap and delete empty the selection afterwards. Reorder
 * keeps it, so repeated taps keep stepping the same cubes.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valriren.organiser.viewmodel.LocationWithItems
import com.valriren.organiser.viewmodel.ValriRenViewModel

// ── Selection bar ─────────────────────────────────────────────────────────────
// Shows the selection status and, when cubes are selected, bulk actions for them.

@Composable
internal fun SelectionBar(
    selCubes: List<LocationWithItems>,
    viewModel: ValriRenViewModel,
    selectedCubeIds: MutableState<Set<Long>>
) {
    // Compute group swap target from the first selected cube's parentGroup
    val firstCubeGroup = selCubes.firstOrNull()?.location?.parentGroup
    // The target is picked once from the first cube and applied to every selected cube. If that
    // cube is in "hold", all go to "hand". Any other group, or null when selCubes is empty, yields
    // "hold". For example, a first cube in "hold" and a second in "hand" both end up in "hand".
    val swapTarget = if (firstCubeGroup == "hold") "hand" else "hold"
    // The label is derived from the target, so the button names the group the cubes will be sent
    // to.
    val swapLabel = if (swapTarget == "hand") "→ Hand" else "→ Hold"

    // Children are spaced 8dp apart, and the status text's weight(1f) takes all leftover width,
    // which pushes the buttons to the row's end.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Status text
        Text(
            if (selectedCubeIds.value.isEmpty()) "Tap a cube to select" else "${selectedCubeIds.value.size} selected",
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            style = MaterialTheme.typography.bodySmall
        )
        // Buttons appear only when at least one id is selected. Swap and reorder iterate
        // selectedCubeIds, while delete iterates selCubes, so each pair of actions reads a
        // different source.
        if (selectedCubeIds.value.isNotEmpty()) {
            // Group swap
            OutlinedButton(
                onClick = {
                    selectedCubeIds.value.forEach { id ->
                        viewModel.reassignCube(id, swapTarget)
                    }
                    selectedCubeIds.value = emptySet()
                },
                modifier = Modifier.height(32.dp),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.5f)),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.onPrimaryContainer),
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp)
            ) { Text(swapLabel, style = MaterialTheme.typography.labelMedium) }
            // Reorder
            OutlinedButton(
                onClick = { selectedCubeIds.value.forEach { id -> viewModel.reorderCube(id, "up") } },
                modifier = Modifier.height(32.dp),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.5f)),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.onPrimaryContainer),
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp)
            ) { Text("▲", style = MaterialTheme.typography.labelMedium) }
            // Calls reorderCube with "down" once per selected id, in the set's iteration order.
            // The selection is left intact, so the button can be tapped again for the same cubes.
            OutlinedButton(
                onClick = { selectedCubeIds.value.forEach { id -> viewModel.reorderCube(id, "down") } },
                modifier = Modifier.height(32.dp),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.5f)),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.onPrimaryContainer),
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp)
            ) { Text("▼", style = MaterialTheme.typography.labelMedium) }
            // Delete (selected cubes)
            OutlinedButton(
                onClick = {
                    selCubes.forEach { viewModel.deleteCube(it.location) }
                    selectedCubeIds.value = emptySet()
                },
                modifier = Modifier.height(32.dp),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.error.copy(alpha = 0.6f)),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp)
            ) { Text("🗑", style = MaterialTheme.typography.labelSmall) }
        }
    }
}
