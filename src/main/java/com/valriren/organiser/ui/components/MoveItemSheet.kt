/*
 * Shows a bottom sheet of locations as radio options, grouped by type, and passes back the chosen
 * location id when the user confirms. MoveItemSheet filters the list into six groups, draws each
 * entry through LocationOption and holds the pending choice in local state that starts at the
 * current location. GroupHeader titles the hand and hold sections. The Move button calls onMove
 * only once the choice differs from the current location.
 */
package com.valriren.organiser.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valriren.organiser.data.model.Location
import com.valriren.organiser.data.model.LocationType

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MoveItemSheet(
    locations: List<Location>,
    currentLocationId: Long,
    onMove: (Long) -> Unit,
    onDismiss: () -> Unit,
) {
    // The choice starts at the current location, so Move begins disabled. remember keeps a pick
    // across recompositions, but it has no key, so a new currentLocationId passed in later does
    // not reset it.
    var selectedId by remember { mutableStateOf(currentLocationId) }

    val unsorted = locations.filter { it.type == LocationType.UNSORTED }
    val onPerson = locations.filter { it.type == LocationType.ON_PERSON }
    val handBags = locations.filter { it.type == LocationType.HAND_LUGGAGE }
    // Cubes are split between the two luggage sections by parentGroup. A HOLD_CUBE whose
    // parentGroup is neither "hand" nor "hold" lands in no group and cannot be picked. Only the
    // cube lists are sorted; the other groups keep input order.
    val handCubes = locations.filter { it.type == LocationType.HOLD_CUBE && it.parentGroup == "hand" }
        .sortedBy { it.sortOrder }
    val holdBags = locations.filter { it.type == LocationType.HOLD_LUGGAGE }
    val holdCubes = locations.filter { it.type == LocationType.HOLD_CUBE && it.parentGroup == "hold" }
        .sortedBy { it.sortOrder }

    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 32.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            Text(
                "Move to…",
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(bottom = 12.dp),
            )
            unsorted.forEach { LocationOption(it, selectedId) { id -> selectedId = id } }
            onPerson.forEach { LocationOption(it, selectedId) { id -> selectedId = id } }
            // A section and its header appear only when the section has at least one bag or cube,
            // so an empty section shows nothing.
            if (handBags.isNotEmpty() || handCubes.isNotEmpty()) {
                GroupHeader("✋ Hand Luggage")
                handBags.forEach { LocationOption(it, selectedId, indented = true) { id -> selectedId = id } }
                handCubes.forEach { LocationOption(it, selectedId, indented = true, isCube = true) { id -> selectedId = id } }
            }
            if (holdBags.isNotEmpty() || holdCubes.isNotEmpty()) {
                GroupHeader("🧳 Hold Luggage")
                holdBags.forEach { LocationOption(it, selectedId, indented = true) { id -> selectedId = id } }
                holdCubes.forEach { LocationOption(it, selectedId, indented = true, isCube = true) { id -> selectedId = id } }
            }
            Spacer(Modifier.height(16.dp))
            // If the current id is 5 and 5 is still selected, the button stays disabled, so onMove
            // never receives the item's own location. The sheet does not close itself here; onMove
            // and onDismiss are separate.
            Button(
                onClick = { onMove(selectedId) },
                modifier = Modifier.fillMaxWidth(),
                enabled = selectedId != currentLocationId,
            ) { Text("Move") }
        }
    }
}

@Composable
private fun GroupHeader(label: String) {
    Text(
        label,
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.SemiBold,
        color = MaterialTheme.colorScheme.outline,
        modifier = Modifier.padding(top = 12.dp, bottom = 2.dp),
    )
}

/**
 * The row does not hold selection state. It reports the tapped id through onSelect and is checked
 * only when the caller's selectedId equals loc.id.
 */
@Composable
internal fun LocationOption(
    loc: Location,
    selectedId: Long,
    indented: Boolean = false,
    isCube: Boolean = false,
    onSelect: (Long) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(start = if (indented) 12.dp else 0.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selectedId == loc.id, onClick = { onSelect(loc.id) })
        Text(
            text = if (isCube) "📦 ${loc.name}" else loc.name,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
