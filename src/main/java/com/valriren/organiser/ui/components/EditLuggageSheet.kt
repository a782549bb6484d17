/*
 * Shows a bottom sheet for editing the luggage layout: hand and hold bags, and cubes grouped under
 * "hand" or "hold". EditLuggageSheet splits the incoming list by location type and parentGroup,
 * sorts each part by sortOrder, and hands each part to LuggageSection or LuggageCubeSection, which
 * draw the rows and report taps through callbacks. Reassign and reorder taps go straight to the
 * view model. Other taps set one of several remembered state values, and a non-null value makes
 * the matching dialog appear after the sheet. Removal goes through handleRemove, which counts
 * items in a coroutine and then either deletes at once or stores the location so a confirmation
 * dialog appears.
 */
package com.valriren.organiser.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Backpack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Luggage
import androidx.compose.material.icons.filled.RemoveCircleOutline
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.valriren.organiser.data.model.Location
import com.valriren.organiser.data.model.LocationType
import com.valriren.organiser.viewmodel.LocationWithItems
import com.valriren.organiser.viewmodel.ValriRenViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The opt-in is required because ModalBottomSheet is an experimental Material3 API. The four lists
 * below are filtered and sorted from locationsWithItems again on every recomposition, so the sheet
 * always reflects the latest list the caller passes in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditLuggageSheet(
    viewModel: ValriRenViewModel,
    locationsWithItems: List<LocationWithItems>,
    onDismiss: () -> Unit
) {
    // The scope is tied to this composition, so item counts launched by handleRemove run only
    // while the sheet is on screen.
    val scope = rememberCoroutineScope()

    // Dialog states
    var pendingRemove by remember { mutableStateOf<Location?>(null) }
    // Only read while pendingRemove is non-null; handleRemove sets it just before pendingRemove,
    // so the dialog shows the count for the location it names.
    var pendingRemoveItemCount by remember { mutableStateOf(0) }
    // Holds "hand" or "hold" while the add-cube dialog is open; null hides the dialog.
    var addCubeGroup by remember { mutableStateOf<String?>(null) }
    // Holds HAND_LUGGAGE or HOLD_LUGGAGE while the add-bag dialog is open; null hides it.
    var addBagType by remember { mutableStateOf<LocationType?>(null) }
    // All four sections share this one value, so bags and cubes are renamed through the same
    // dialog and the same renameCube call.
    var renameLocation by remember { mutableStateOf<Location?>(null) }

    // Derived lists
    val handBags = locationsWithItems.filter { it.location.type == LocationType.HAND_LUGGAGE }
        .sortedBy { it.location.sortOrder }
    // Locations of any type other than the three matched in these filters are not shown in the
    // sheet at all.
    val holdBags = locationsWithItems.filter { it.location.type == LocationType.HOLD_LUGGAGE }
        .sortedBy { it.location.sortOrder }
    // Cubes are matched on the literal strings "hand" and "hold", so a cube whose parentGroup is
    // anything else (null included) appears in neither cube list.
    val handCubes = locationsWithItems.filter { it.location.type == LocationType.HOLD_CUBE && it.location.parentGroup == "hand" }
        .sortedBy { it.location.sortOrder }
    val holdCubes = locationsWithItems.filter { it.location.type == LocationType.HOLD_CUBE && it.location.parentGroup == "hold" }
        .sortedBy { it.location.sortOrder }

    // onDismiss is wired only to the sheet's own dismiss request. The dialogs further down sit
    // outside the sheet's content and close by clearing their own state.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        // The padding comes before verticalScroll, so it stays fixed around the scrolling area,
        // and the 40dp bottom gap keeps the last Add button clear of the sheet's edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 40.dp)
                .verticalScroll(rememberScrollState())
        ) {
            Text(
                text = "Edit Luggage",
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(bottom = 20.dp)
            )

            // ── Hand Luggage section ─────────────────────────────────────
            LuggageSection(
                title = "Hand Luggage",
                list = handBags,
                minItems = 1, // always keep at least 1
                onAdd = { addBagType = LocationType.HAND_LUGGAGE },
                onEdit = { renameLocation = it.location },
                onRemove = { bag -> handleRemove(scope, viewModel, bag, { pendingRemoveItemCount = it }, { pendingRemove = it }) },
                addLabel = "Add Hand Bag"
            )

            // ── Hold Luggage section ─────────────────────────────────────
            LuggageSection(
                title = "Hold Luggage",
                list = holdBags,
                minItems = 1,
                onAdd = { addBagType = LocationType.HOLD_LUGGAGE },
                onEdit = { renameLocation = it.location },
                onRemove = { bag -> handleRemove(scope, viewModel, bag, { pendingRemoveItemCount = it }, { pendingRemove = it }) },
                addLabel = "Add Hold Bag"
            )

            // The cube sections below reorder through reorderCube, which swaps a cube's
            // sortOrder with its neighbour's in the same group.
            HorizontalDivider(modifier = Modifier.padding(vertical = 12.dp))

            // ── Hand Cubes section ───────────────────────────────────────
            LuggageCubeSection(
                title = "Hand Cubes",
                cubes = handCubes,
                reassignLabel = "Move to Hold →",
                onAdd = { addCubeGroup = "hand" },
                onEdit = { renameLocation = it.location },
                onDelete = { cube -> handleRemove(scope, viewModel, cube, { pendingRemoveItemCount = it }, { pendingRemove = it }) },
                onReassign = { cube -> viewModel.reassignCube(cube.location.id, "hold") },
                onMoveUp = { cube -> viewModel.reorderCube(cube.location.id, "up") },
                onMoveDown = { cube -> viewModel.reorderCube(cube.location.id, "down") }
            )

            // ── Hold Cubes section ───────────────────────────────────────
            LuggageCubeSection(
                title = "Hold Cubes",
                cubes = holdCubes,
                reassignLabel = "Move to Hand →",
                onAdd = { addCubeGroup = "hold" },
                onEdit = { renameLocation = it.location },
                onDelete = { cube -> handleRemove(scope, viewModel, cube, { pendingRemoveItemCount = it }, { pendingRemove = it }) },
                onReassign = { cube -> viewModel.reassignCube(cube.location.id, "hand") },
                onMoveUp = { cube -> viewModel.reorderCube(cube.location.id, "up") },
                onMoveDown = { cube -> viewModel.reorderCube(cube.location.id, "down") }
            )
        }
    }

    // ── Remove with items: confirmation ─────────────────────────────
    pendingRemove?.let { loc ->
        AlertDialog(
            onDismissRequest = { pendingRemove = null },
            title = { Text("\"${loc.name}\" has items") },
            text = {
                Text("$pendingRemoveItemCount item(s) are in this bag/cube. Move them to Unsorted first, or permanently delete them.")
            },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.moveItemsFromCubeToUnsorted(loc.id)
                    viewModel.deleteCube(loc)
                    pendingRemove = null
                }) { Text("Move to Unsorted") }
            },
            dismissButton = {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Unlike the confirm button, which calls moveItemsFromCubeToUnsorted before
                    // deleteCube, this button calls deleteCube alone. It is used for bags as well
                    // as cubes, and what becomes of the items is left to deleteCube.
                    TextButton(
                        onClick = { viewModel.deleteCube(loc); pendingRemove = null },
                        colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.error)
                    ) { Text("Delete Items") }
                    // Cancel clears only pendingRemove. The old count stays in state but is
                    // overwritten by handleRemove before the dialog can show again.
                    TextButton(onClick = { pendingRemove = null }) { Text("Cancel") }
                }
            }
        )
    }

    // ── Rename dialog ────────────────────────────────────────────────
    renameLocation?.let { loc ->
        RenameCubeDialog(
            currentName = loc.name,
            onConfirm = { name -> viewModel.renameCube(loc, name); renameLocation = null },
            onDismiss = { renameLocation = null }
        )
    }

    // ── Add Cube dialog ───────────────────────────────────────────────
    addCubeGroup?.let { group ->
        RenameCubeDialog(
            currentName = "",
            title = "Add Cube to ${if (group == "hand") "Hand" else "Hold"} Luggage",
            onConfirm = { name -> viewModel.addCube(name, group); addCubeGroup = null },
            onDismiss = { addCubeGroup = null }
        )
    }

    // ── Add Luggage bag dialog ────────────────────────────────────────
    addBagType?.let { type ->
        RenameCubeDialog(
            currentName = "",
            title = "Add ${if (type == LocationType.HAND_LUGGAGE) "Hand" else "Hold"} Luggage Bag",
            onConfirm = { name -> viewModel.addLuggageBag(name, type); addBagType = null },
            onDismiss = { addBagType = null }
        )
    }
}

// ── Reusable section composables ──────────────────────────────────────────────


@Composable
internal fun LuggageCubeSection(
    title: String,
    cubes: List<LocationWithItems>,
    reassignLabel: String,
    onAdd: () -> Unit,
    onEdit: (LocationWithItems) -> Unit,
    onDelete: (LocationWithItems) -> Unit,
    onReassign: (LocationWithItems) -> Unit,
    onMoveUp: (LocationWithItems) -> Unit,
    onMoveDown: (LocationWithItems) -> Unit
) {
    // Draws one group of cubes in list order. Each cube gets two rows: name and item count, then
    // reorder, reassign, rename and delete controls. Every action is passed back through the
    // callbacks, and this composable changes no data itself.
    Text(title, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(bottom = 8.dp))

    // With no cubes, only the placeholder and the Add Cube button are shown.
    if (cubes.isEmpty()) {
        Text("No cubes yet", color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(start = 4.dp, bottom = 8.dp))
    }

    // The index sets which arrows are enabled. With three cubes (lastIndex 2), the cube at index 0
    // cannot move up and the cube at index 2 cannot move down. A lone cube has both arrows
    // disabled.
    cubes.forEachIndexed { index, item ->
        Column(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
            // First row: icon + name + item count
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The icon is decorative; the cube's name is shown as text beside it.
                Icon(Icons.Default.Inventory2, contentDescription = null,
                    modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.outline)
                Spacer(Modifier.width(10.dp))
                // weight(1f) gives the name column all the width left over, so a long name wraps
                // instead of pushing the row wider.
                Column(modifier = Modifier.weight(1f)) {
                    Text(item.location.name, style = MaterialTheme.typography.bodyMedium)
                    // The count line is left out for an empty cube rather than showing "0
                    // item(s)".
                    if (item.items.isNotEmpty()) {
                        Text("${item.items.size} item(s)", style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.outline)
                    }
                }
            }
            // Second row: actions — reorder, reassign, edit, delete
            Row(
                modifier = Modifier.padding(start = 28.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(0.dp)
            ) {
                // enabled and the tint use the same test, so a disabled arrow also looks faded, at
                // 0.3 alpha.
                IconButton(onClick = { onMoveUp(item) }, modifier = Modifier.size(32.dp), enabled = index > 0) {
                    Icon(Icons.Default.KeyboardArrowUp, contentDescription = "Move up",
                        modifier = Modifier.size(18.dp),
                        tint = if (index > 0) MaterialTheme.colorScheme.onSurface
                               else MaterialTheme.colorScheme.outline.copy(alpha = 0.3f))
                }
                IconButton(onClick = { onMoveDown(item) }, modifier = Modifier.size(32.dp), enabled = index < cubes.lastIndex) {
                    Icon(Icons.Default.KeyboardArrowDown, contentDescription = "Move down",
                        modifier = Modifier.size(18.dp),
                        tint = if (index < cubes.lastIndex) MaterialTheme.colorScheme.onSurface
                               else MaterialTheme.colorScheme.outline.copy(alpha = 0.3f))
                }
                // This weighted spacer pushes the reassign, rename and delete controls to the
                // row's right end.
                Spacer(Modifier.weight(1f))
                // Reassign group
                TextButton(
                    onClick = { onReassign(item) },
                    modifier = Modifier.height(32.dp),
                    contentPadding = PaddingValues(horizontal = 6.dp, vertical = 0.dp)
                ) {
                    // Only the label comes from the caller. The target group is fixed in the
                    // caller's onReassign lambda.
                    Text(reassignLabel, style = MaterialTheme.typography.labelSmall)
                }
                IconButton(onClick = { onEdit(item) }, modifier = Modifier.size(32.dp)) {
                    Icon(Icons.Default.Edit, contentDescription = "Rename",
                        modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.primary)
                }
                // No minimum count applies to cubes, unlike minItems for bags, so every cube in a
                // group can be deleted.
                IconButton(onClick = { onDelete(item) }, modifier = Modifier.size(32.dp)) {
                    Icon(Icons.Default.Delete, contentDescription = "Delete",
                        modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.error)
                }
            }
        }
        // A divider follows every cube, including the last one before the Add button.
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f))
    }

    // The Add Cube button is always shown, whether the list is empty or not.
    OutlinedButton(onClick = onAdd, modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
        Icon(Icons.Default.Add, contentDescription = null, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(6.dp))
        Text("Add Cube", style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Draws one bag section: a title, one row per bag with rename and remove buttons, and an add
 * button. Removal is blocked once the list is down to minItems entries.
 */
@Composable
internal fun LuggageSection(
    title: String,
    list: List<LocationWithItems>,
    minItems: Int,
    onAdd: () -> Unit,
    onEdit: (LocationWithItems) -> Unit,
    onRemove: (LocationWithItems) -> Unit,
    addLabel: String
) {
    Text(title, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(bottom = 8.dp))

    // With an empty list, only the placeholder and the add button are drawn, and minItems has no
    // effect.
    if (list.isEmpty()) {
        Text("None added yet", color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(start = 4.dp, bottom = 8.dp))
    } else {
        // canRemove depends only on the list size, so it is the same for every row. With minItems
        // 1, two bags are both removable; with a single bag, its remove button is disabled.
        list.forEach { item ->
            // Removing is only allowed while more than the minimum number of bags remain
            val canRemove = list.size > minItems
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Any type other than HAND_LUGGAGE gets the Luggage icon.
                Icon(
                    if (item.location.type == LocationType.HAND_LUGGAGE) Icons.Default.Backpack else Icons.Default.Luggage,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp), tint = MaterialTheme.colorScheme.outline
                )
                Spacer(Modifier.width(10.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(item.location.name, style = MaterialTheme.typography.bodyMedium)
                    // The count shown comes from item.items, the list passed in, not from a fresh
                    // query.
                    val count = item.items.size
                    if (count > 0) {
                        Text("$count item(s)", style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.outline)
                    }
                }
                IconButton(onClick = { onEdit(item) }, modifier = Modifier.size(36.dp)) {
                    Icon(Icons.Default.Edit, contentDescription = "Rename",
                        modifier = Modifier.size(16.dp), tint = MaterialTheme.colorScheme.primary)
                }
                // A disabled IconButton ignores clicks, so onRemove, and with it handleRemove,
                // never runs for a bag that canRemove blocks.
                IconButton(onClick = { onRemove(item) }, modifier = Modifier.size(36.dp), enabled = canRemove) {
                    Icon(Icons.Default.RemoveCircleOutline, contentDescription = "Remove",
                        modifier = Modifier.size(20.dp),
                        tint = if (canRemove) MaterialTheme.colorScheme.error
                               else MaterialTheme.colorScheme.outline.copy(alpha = 0.4f))
                }
            }
            // One divider follows each bag row.
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f))
        }
    }

    // addLabel lets the hand and hold sections share this button with different text.
    OutlinedButton(onClick = onAdd, modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
        Icon(Icons.Default.Add, contentDescription = null, modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(6.dp))
        Text(addLabel, style = MaterialTheme.typography.bodySmall)
    }
}

/**
 * Decides whether a removal needs confirmation. It works the same for bags and cubes, and in both
 * cases the direct removal goes through deleteCube.
 */
internal fun handleRemove(
    scope: CoroutineScope,
    viewModel: ValriRenViewModel,
    item: LocationWithItems,
    setItemCount: (Int) -> Unit,
    setPending: (Location?) -> Unit
) {
    // Launched on the caller's scope, so the count and the follow-up step run off the click
    // handler and stop if that scope is cancelled.
    scope.launch {
        // The count comes from the view model, not from item.items.size, so it can differ from the
        // count shown in the row.
        val count = viewModel.countItemsInLocation(item.location.id)
        // A count of 0 deletes at once with no dialog. Any other count stores the count and then
        // the location, and the non-null location opens the confirmation dialog.
        if (count > 0) { setItemCount(count); setPending(item.location) }
        else viewModel.deleteCube(item.location)
    }
}
