/*
 * Builds the packing app's home screen from the view model's state flows and routes user actions
 * back to the view model. HomeScreen collects each flow once and keeps the screen's flags in
 * remembered MutableState objects. It passes those State objects to HomeScreenContent and
 * HomeScreenActions, and then reads them through delegates to decide which sheet or dialog to
 * show. Every move into On Person goes through a local capacity check first, and a blocked move
 * opens a warning dialog instead. The helpers below draw the weight bars and the location, cube
 * and bag headers, and work out the quick-move targets for a placement.
 */
package com.valriren.organiser.ui.screens

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Backpack
import androidx.compose.material.icons.filled.DirectionsWalk
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Luggage
import androidx.compose.material.icons.filled.QuestionMark
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement
import com.valriren.organiser.data.model.Location
import com.valriren.organiser.data.model.LocationType
import com.valriren.organiser.ui.components.AddEditItemSheet
import com.valriren.organiser.ui.components.EditWeightLimitDialog
import com.valriren.organiser.ui.components.MoveItemSheet
import com.valriren.organiser.ui.components.RenameCubeDialog
import com.valriren.organiser.ui.components.WeightListSheet
import com.valriren.organiser.ui.theme.ColorHand as colorHand
import com.valriren.organiser.ui.theme.ColorHoldCube as colorHoldCube
import com.valriren.organiser.ui.theme.ColorOnPerson as colorOnPerson
import com.valriren.organiser.ui.theme.ColorUnsorted as colorUnsorted
import com.valriren.organiser.viewmodel.LocationWithItems
import com.valriren.organiser.viewmodel.ValriRenViewModel
import kotlinx.coroutines.launch

/**
 * Root composable for the home screen. Dialogs and sheets are drawn after the Scaffold and appear
 * whenever their state holds a flag or id. Closing one means clearing that state back to false or
 * null.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(viewModel: ValriRenViewModel) {
    // Passed to the export and import helpers, which run inside the launcher callbacks.
    val context = LocalContext.current
    // This scope belongs to the composition, so export or import jobs launched in it are cancelled
    // if HomeScreen leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // Each flow is collected once; HomeScreenContent gets the State objects themselves.
    val locationsWithItemsState = viewModel.locationsWithItems.collectAsState()
    val locationsWithItems by locationsWithItemsState
    val locationsState = viewModel.locations.collectAsState()
    val locations by locationsState
    val searchQuery = viewModel.searchQuery.collectAsState()
    val weightLimitsState = viewModel.weightLimits.collectAsState()
    val weightLimits by weightLimitsState
    val handWeightUsedState = viewModel.handWeightUsed.collectAsState()
    val handWeightUsed by handWeightUsedState
    val holdWeightUsedState = viewModel.holdWeightUsed.collectAsState()
    val holdWeightUsed by holdWeightUsedState
    // These two lists are read only by the weight sheets below, so they are collected straight
    // into delegates and are not passed on as State objects.
    val handWeightEntries by viewModel.handWeightEntries.collectAsState()
    val holdWeightEntries by viewModel.holdWeightEntries.collectAsState()

    // Only the floating button and the item sheet here touch this flag, so a plain delegate is
    // enough.
    var showAddSheet by remember { mutableStateOf(false) }
    // The states that HomeScreenContent and HomeScreenActions change are held as MutableState
    // objects and read here through delegates.
    val editingItemState = remember { mutableStateOf<Item?>(null) }
    var editingItem by editingItemState
    val editingPlacementState = remember { mutableStateOf<ItemPlacement?>(null) }
    var editingPlacement by editingPlacementState
    // Holds the placement id and the id of the location it is moving from. A non-null value keeps
    // MoveItemSheet open.
    val movingPairState = remember { mutableStateOf<Pair<Long, Long>?>(null) }
    var movingPair by movingPairState
    val renameIdState = remember { mutableStateOf<Long?>(null) }
    var renameId by renameIdState
    val showAddCubeState = remember { mutableStateOf(false) }
    var showAddCube by showAddCubeState
    // This set is only handed to HomeScreenContent and is never read here, so it has no delegate.
    val collapsedIds = remember { mutableStateOf(emptySet<Any>()) }
    val editLayoutModeState = remember { mutableStateOf(false) }
    val selectedCubeIdsState = remember { mutableStateOf(emptySet<Long>()) }
    val showHandSheetState = remember { mutableStateOf(false) }
    var showHandSheet by showHandSheetState
    val showHoldSheetState = remember { mutableStateOf(false) }
    var showHoldSheet by showHoldSheetState
    val editHandLimitState = remember { mutableStateOf(false) }
    var editHandLimit by editHandLimitState
    val editHoldLimitState = remember { mutableStateOf(false) }
    var editHoldLimit by editHoldLimitState
    // Holds an error message for the import error dialog, or null when there is none.
    val importErrorState = remember { mutableStateOf<String?>(null) }
    // Set whenever a move or save into On Person is refused; the warning dialog below shows while
    // it is true.
    var onPersonWarning by remember { mutableStateOf(false) }

    // Recomputed on every recomposition from the latest list, and null when no location has the
    // ON_PERSON type.
    val onPerson = locationsWithItems.firstOrNull { it.location.type == LocationType.ON_PERSON }

    // Counts placement entries, not quantities: one entry with quantity 3 already counts as full.
    // A missing On Person location counts as 0, so it never reports full.
    fun onPersonIsFull(): Boolean = (onPerson?.items?.size ?: 0) >= 1

    // Returns true when the move was refused and the warning was raised, and false once a view
    // model call has been made. MoveItemSheet uses this result to stay open after a refusal.
    fun dropItem(placementId: Long, fromLocationId: Long, toLocationId: Long): Boolean {
        // Check if moving TO on-person from elsewhere
        val toLoc = locations.firstOrNull { it.id == toLocationId }
        val fromLoc = locations.firstOrNull { it.id == fromLocationId }
        // The check applies only when the move comes from outside On Person. An unknown target id
        // gives a null type, so it skips the check and falls through to moveItem.
        if (toLoc?.type == LocationType.ON_PERSON && fromLoc?.type != LocationType.ON_PERSON) {
            if (onPersonIsFull()) {
                onPersonWarning = true
                return true
            }
        }
        // Targets of type ON_PERSON go through splitOneToLocation and every other target goes
        // through moveItem. This applies even to moves within On Person, which skip the capacity
        // check above.
        if (toLoc?.type == LocationType.ON_PERSON) {
            viewModel.splitOneToLocation(placementId, toLocationId)
        } else {
            viewModel.moveItem(placementId, toLocationId)
        }
        return false
    }

    // On Save for AddEditItemSheet
    fun onItemSave(item: Item, locationId: Long, quantity: Int) {
        val toLoc = locations.firstOrNull { it.id == locationId }
        // An edit that keeps the item in the On Person location it already has is not a move in.
        // For example, editing a placement whose locationId already equals the On Person id skips
        // the check, even when On Person is full.
        val isMovingToOnPerson = toLoc?.type == LocationType.ON_PERSON &&
                (editingItem == null || editingPlacement?.locationId != locationId)
        // On refusal the function returns before any state is cleared, so the sheet stays open
        // with the user's input.
        if (isMovingToOnPerson && onPersonIsFull()) {
            onPersonWarning = true
            return
        }
        // For an edit, the item is saved first and then its placement is copied with the new
        // quantity and location. With no editing placement, only the item is updated.
        if (editingItem != null) {
            viewModel.updateItem(item)
            editingPlacement?.let { p -> viewModel.updatePlacement(p.copy(quantity = quantity, locationId = locationId)) }
        } else {
            viewModel.addItem(item, locationId, quantity)
        }
        // Clearing all three states closes the sheet, because it shows only while showAddSheet is
        // true or editingItem is non-null.
        showAddSheet = false
        editingItem = null
        editingPlacement = null
    }

    // Export launcher
    val exportLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("application/json")
    ) { uri: Uri? ->
        uri?.let {
            coroutineScope.launch {
                exportPackingData(viewModel, context, it)
            }
        }
    }

    // Import launcher
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let {
            coroutineScope.launch {
                // Any error message is stored in importErrorState, which shows the import error
                // dialog further down.
                importPackingData(context, it, viewModel, importErrorState)
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        "ValriRen+",
                        style = MaterialTheme.typography.headlineSmall,
                        fontWeight = FontWeight.Bold
                    )
                },
                actions = {
                    HomeScreenActions(
                        exportLauncher = exportLauncher,
                        importLauncher = importLauncher,
                        editLayoutMode = editLayoutModeState,
                        selectedCubeIds = selectedCubeIdsState
                    )
                }
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = { showAddSheet = true }) {
                // The floating button sets showAddSheet with no item, so the sheet below opens in
                // add mode.
                Icon(Icons.Default.Add, contentDescription = "Add Item")
            }
        }
    ) { padding ->
        HomeScreenContent(
            viewModel = viewModel,
            padding = padding,
            locations = locationsState,
            handleQuickMove = { placementId, fromId, toId -> dropItem(placementId, fromId, toId) },
            handUsed = handWeightUsedState,
            weightLimits = weightLimitsState,
            holdUsed = holdWeightUsedState,
            showHandList = showHandSheetState,
            showHoldList = showHoldSheetState,
            editingHandLimit = editHandLimitState,
            editingHoldLimit = editHoldLimitState,
            searchQuery = searchQuery,
            editLayoutMode = editLayoutModeState,
            locationsWithItems = locationsWithItemsState,
            selectedCubeIds = selectedCubeIdsState,
            collapsedIds = collapsedIds,
            editingItem = editingItemState,
            editingPlacement = editingPlacementState,
            movingPair = movingPairState,
            renamingLocationId = renameIdState,
            showAddCubeDialog = showAddCubeState
        )
    }

    // Add/Edit Item Sheet
    if (showAddSheet || editingItem != null) {
        // The preselected location is the edited placement's location, else the first listed
        // location, else 0L when there are no locations. A new item starts at quantity 1.
        AddEditItemSheet(
            item = editingItem,
            preselectedLocationId = editingPlacement?.locationId ?: locationsWithItems.firstOrNull()?.location?.id ?: 0L,
            locations = locations,
            currentQuantity = editingPlacement?.quantity ?: 1,
            onSave = { item, locId, qty -> onItemSave(item, locId, qty) },
            onDelete = { item ->
                viewModel.deleteItem(item)
                editingItem = null
                editingPlacement = null
            },
            onDismiss = { showAddSheet = false; editingItem = null; editingPlacement = null }
        )
    }

    // Move Item Sheet
    movingPair?.let { (placementId, fromLocId) ->
        MoveItemSheet(
            locations = locations,
            currentLocationId = fromLocId,
            onMove = { targetId ->
                val warned = dropItem(placementId, fromLocId, targetId)
                if (!warned) movingPair = null
            },
            onDismiss = { movingPair = null }
        )
    }

    // On Person warning
    if (onPersonWarning) {
        // Both the dismiss request and the button only clear the flag; the refused move is not
        // retried.
        AlertDialog(
            onDismissRequest = { onPersonWarning = false },
            confirmButton = {
                TextButton(onClick = { onPersonWarning = false }) {
                    Text("OK, close suitcases first!")
                }
            },
            title = { Text("On Person full!") },
            text = { Text("Close all suitcases first — only one item can be On Person at a time.") }
        )
    }

    // Add Cube Dialog
    if (showAddCube) {
        // The rename dialog is reused for adding, starting from an empty name. The new cube is
        // created with the group string "hold".
        RenameCubeDialog(
            currentName = "",
            title = "Add Packing Cube",
            onConfirm = { name ->
                viewModel.addCube(name, "hold")
                showAddCube = false
            },
            onDismiss = { showAddCube = false }
        )
    }

    // Rename Dialog
    renameId?.let { cubeId ->
        val cube = locationsWithItems.firstOrNull { it.location.id == cubeId }?.location
        // If no location matches renameId, no dialog is shown and renameId keeps its value.
        cube?.let {
            RenameCubeDialog(
                currentName = it.name,
                onConfirm = { newName ->
                    viewModel.renameCube(it, newName)
                    renameId = null
                },
                onDismiss = { renameId = null }
            )
        }
    }

    // Hand weight sheet
    if (showHandSheet) {
        // Shows the hand entries with the used and limit figures from the same flows that feed the
        // weight bars.
        WeightListSheet(
            title = "✋ Hand Luggage",
            entries = handWeightEntries,
            usedKg = handWeightUsed,
            limitKg = weightLimits.handLimitKg,
            onDismiss = { showHandSheet = false }
        )
    }

    // Hold weight sheet
    if (showHoldSheet) {
        // Same as the hand sheet, but fed by the hold flows and holdLimitKg.
        WeightListSheet(
            title = "🧳 Hold Luggage",
            entries = holdWeightEntries,
            usedKg = holdWeightUsed,
            limitKg = weightLimits.holdLimitKg,
            onDismiss = { showHoldSheet = false }
        )
    }

    // Edit hand limit
    if (editHandLimit) {
        // On confirm, the new value goes to the view model and the dialog closes. Dismissing
        // leaves the limit unchanged.
        EditWeightLimitDialog(
            title = "Hand Luggage",
            current = weightLimits.handLimitKg,
            onConfirm = { v -> viewModel.updateHandLimit(v); editHandLimit = false },
            onDismiss = { editHandLimit = false }
        )
    }

    // Edit hold limit
    if (editHoldLimit) {
        // Works the same way for the hold limit, through updateHoldLimit.
        EditWeightLimitDialog(
            title = "Hold Luggage",
            current = weightLimits.holdLimitKg,
            onConfirm = { v -> viewModel.updateHoldLimit(v); editHoldLimit = false },
            onDismiss = { editHoldLimit = false }
        )
    }

    // Import error
    ImportErrorDialog(importErrorState)
}

// ─── Weight Bars ─────────────────────────────────────────

@Composable
@OptIn(ExperimentalFoundationApi::class)
internal fun WeightBars(
    handUsed: Float,
    handLimit: Float,
    holdUsed: Float,
    holdLimit: Float,
    onHandTap: () -> Unit,
    onHoldTap: () -> Unit,
    onHandLongPress: () -> Unit,
    onHoldLongPress: () -> Unit
) {
    // Two cards of equal weight share the row. A tap and a long press on a card call its own
    // callbacks.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Each card's fill is used divided by limit, clamped to 0..1. For example, 6.5 of 8 kg
        // gives 0.8125, and 10 of 8 kg gives 1.25, which is clamped to 1.
        listOf(
            BarConfig("✋ Hand", handUsed, handLimit, onHandTap, onHandLongPress),
            BarConfig("🧳 Hold", holdUsed, holdLimit, onHoldTap, onHoldLongPress),
        ).forEach { cfg ->
            val pct = (cfg.used / cfg.limit).coerceIn(0f, 1f)
            Card(
                modifier = Modifier
                    .weight(1f)
                    .combinedClickable(
                        onClick = cfg.onTap,
                        onLongClick = cfg.onLongPress
                    ),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surface
                )
            ) {
                Column(modifier = Modifier.padding(8.dp)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text(
                            cfg.label,
                            fontSize = 11.sp,
                            color = MaterialTheme.colorScheme.outline
                        )
                        // Used weight shows one decimal, formatted in the default locale, and the
                        // limit is truncated to an integer. For example, 6.5 used of a 7.9 limit
                        // reads "6.5/7kg".
                        Text(
                            "${"%.1f".format(cfg.used)}/${cfg.limit.toInt()}kg",
                            fontSize = 11.sp,
                            color = weightBarColor(pct),
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    Spacer(Modifier.height(4.dp))
                    // The text and the bar share one colour, picked from the same clamped
                    // fraction.
                    LinearProgressIndicator(
                        progress = { pct },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(4.dp),
                        color = weightBarColor(pct),
                        trackColor = MaterialTheme.colorScheme.surfaceVariant
                    )
                }
            }
        }
    }
}

/**
 * Bundles one bar's label, figures and callbacks so both cards can be built in a single loop.
 */
private data class BarConfig(
    val label: String,
    val used: Float,
    val limit: Float,
    val onTap: () -> Unit,
    val onLongPress: () -> Unit
)

/**
 * Picks one of three colours by fraction band. For example, 0.79 falls in the lowest band, 0.8 in
 * the middle one, and 1.0 in the top one. Since callers clamp to 1, the top band is reached only
 * at exactly 1.
 */
private fun weightBarColor(fraction: Float): Color = when {
    fraction >= 1f -> Color(0xFFEF4444)
    fraction >= 0.8f -> Color(0xFFF59E0B)
    else -> Color(0xFF7C3AED)
}

// ─── Location Header ─────────────────────────────────────

@Composable
internal fun LocationHeader(
    items: LocationWithItems,
    isCollapsed: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit
) {
    // The when covers all five types with no else branch, so a new LocationType must be added
    // here. Hold luggage and hold cubes share a colour.
    val (icon, color) = when (items.location.type) {
        LocationType.UNSORTED -> Pair(Icons.Default.QuestionMark, colorUnsorted)
        LocationType.ON_PERSON -> Pair(Icons.Default.DirectionsWalk, colorOnPerson)
        LocationType.HAND_LUGGAGE -> Pair(Icons.Default.Backpack, colorHand)
        LocationType.HOLD_LUGGAGE -> Pair(Icons.Default.Luggage, colorHoldCube)
        LocationType.HOLD_CUBE -> Pair(Icons.Default.Inventory2, colorHoldCube)
    }
    // A tap calls onClick and a long press calls onLongClick, both anywhere on the full-width bar.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = onClick, onLongClick = onLongClick),
        color = MaterialTheme.colorScheme.surfaceVariant
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(icon, null, tint = color, modifier = Modifier.size(20.dp))
            Spacer(Modifier.width(8.dp))
            Text(
                items.location.name,
                modifier = Modifier.weight(1f),
                color = color,
                fontWeight = FontWeight.SemiBold
            )
            Badge(containerColor = color.copy(alpha = 0.2f), contentColor = color) {
                // The badge sums quantities across all placements. For example, placements of 2
                // and 3 show 5, while onPersonIsFull counts entries instead.
                Text("${items.items.sumOf { it.second.quantity }}")
            }
            Spacer(Modifier.width(8.dp))
            // A collapsed header shows a down arrow and an expanded one shows an up arrow.
            Icon(
                if (isCollapsed) Icons.Default.KeyboardArrowDown else Icons.Default.KeyboardArrowUp,
                contentDescription = null,
                modifier = Modifier.size(18.dp)
            )
        }
    }
}

// ─── Empty hint ──────────────────────────────────────────

@Composable
internal fun EmptyHint() {
    // Centred placeholder text with the same horizontal padding as the headers.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            "Drop items here",
            color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

// ─── Cube Header ─────────────────────────────────────────

@Composable
internal fun CubeHeader(
    items: LocationWithItems,
    isCollapsed: Boolean,
    isSelected: Boolean,
    editMode: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onCheckbox: () -> Unit
) {
    // Selected cubes use primaryContainer and others a translucent surfaceVariant.
    val bgColor = if (isSelected) {
        MaterialTheme.colorScheme.primaryContainer
    } else {
        MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f)
    }
    // In edit mode a tap anywhere on the row toggles selection through onCheckbox instead of
    // calling onClick. A long press always calls onLongClick.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                onClick = { if (editMode) onCheckbox() else onClick() },
                onLongClick = onLongClick
            ),
        color = bgColor
    ) {
        // The 28 dp start padding indents cubes under their parent header.
        Row(
            modifier = Modifier.padding(start = 28.dp, end = 12.dp, top = 9.dp, bottom = 9.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The checkbox appears only in edit mode and calls the same onCheckbox as a row tap.
            if (editMode) {
                Checkbox(
                    checked = isSelected,
                    onCheckedChange = { onCheckbox() },
                    modifier = Modifier.size(20.dp),
                    colors = CheckboxDefaults.colors(
                        checkedColor = MaterialTheme.colorScheme.primary
                    )
                )
                Spacer(Modifier.width(8.dp))
            }
            Icon(
                Icons.Default.Inventory2, null,
                tint = colorHoldCube,
                modifier = Modifier.size(18.dp)
            )
            Spacer(Modifier.width(8.dp))
            Text(
                items.location.name,
                modifier = Modifier.weight(1f),
                color = colorHoldCube,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium
            )
            // Counts quantities in the same way as the location header badge.
            Badge(containerColor = colorHoldCube.copy(alpha = 0.15f), contentColor = colorHoldCube) {
                Text("${items.items.sumOf { it.second.quantity }}")
            }
            Spacer(Modifier.width(8.dp))
            Icon(
                if (isCollapsed) Icons.Default.KeyboardArrowDown else Icons.Default.KeyboardArrowUp,
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
        }
    }
}

// ─── Bag Sub-header ──────────────────────────────────────

@Composable
internal fun BagSubHeader(
    items: LocationWithItems,
    isCollapsed: Boolean,
    color: Color,
    onClick: () -> Unit
) {
    // Only HAND_LUGGAGE gets the backpack icon; every other type gets the luggage icon. The tint
    // is the colour passed in by the caller.
    val icon: ImageVector = if (items.location.type == LocationType.HAND_LUGGAGE)
        Icons.Default.Backpack else Icons.Default.Luggage
    // The long press is an empty lambda, so holding this header does nothing.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = onClick, onLongClick = {}),
        color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f)
    ) {
        Row(
            modifier = Modifier.padding(start = 28.dp, end = 12.dp, top = 9.dp, bottom = 9.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(icon, null, tint = color, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
            Text(
                items.location.name,
                modifier = Modifier.weight(1f),
                color = color,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium
            )
            Badge(containerColor = color.copy(alpha = 0.15f), contentColor = color) {
                Text("${items.items.sumOf { it.second.quantity }}")
            }
            Spacer(Modifier.width(8.dp))
            Icon(
                if (isCollapsed) Icons.Default.KeyboardArrowDown else Icons.Default.KeyboardArrowUp,
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
        }
    }
}

// ─── Build quick-move targets ────────────────────────────

internal fun buildQuickMoveTargets(placement: ItemPlacement, locations: List<Location>): List<Pair<String, Long>> {
    // Returns an empty list when the placement's location is not in the list.
    val loc = locations.firstOrNull { it.id == placement.locationId } ?: return emptyList()
    // Cubes count as hand when their parentGroup is "hand", and as hold otherwise.
    val group = when (loc.type) {
        LocationType.UNSORTED -> "unsorted"
        LocationType.ON_PERSON -> "on_person"
        LocationType.HAND_LUGGAGE -> "hand"
        LocationType.HOLD_CUBE -> if (loc.parentGroup == "hand") "hand" else "hold"
        LocationType.HOLD_LUGGAGE -> "hold"
    }
    // Targets are added in a fixed order: Unsorted, On Person, Hand, Hold. Each uses the first
    // location of its type and skips the placement's own group. For example, a placement in a cube
    // whose parentGroup is "hand" gets Unsorted, On Person and Hold. A group whose type has no
    // location is simply left out.
    return buildList {
        val unsorted = locations.firstOrNull { it.type == LocationType.UNSORTED }
        if (unsorted != null && group != "unsorted") add("📦 Unsorted" to unsorted.id)
        val onPerson = locations.firstOrNull { it.type == LocationType.ON_PERSON }
        if (onPerson != null && group != "on_person") add("🚶 On Person" to onPerson.id)
        val hand = locations.firstOrNull { it.type == LocationType.HAND_LUGGAGE }
        if (hand != null && group != "hand") add("✋ Hand" to hand.id)
        val hold = locations.firstOrNull { it.type == LocationType.HOLD_LUGGAGE }
        if (hold != null && group != "hold") add("🧳 Hold" to hold.id)
    }
}
