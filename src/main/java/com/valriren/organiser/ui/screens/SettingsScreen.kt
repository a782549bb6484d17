package com.valriren.organiser.ui.screens

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.valriren.organiser.ui.components.EditLuggageSheet
import com.valriren.organiser.viewmodel.ValriRenViewModel
import kotlinx.coroutines.launch

/**
 * Owns the states, file launchers, luggage sheet and confirmations that SettingsScreenContent
 * raises flags for.
 */
@Composable
fun SettingsScreen(viewModel: ValriRenViewModel) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val locationsWithItems by viewModel.locationsWithItems.collectAsState()
    val showEditLuggage = remember { mutableStateOf(false) }
    val showClearListConfirm = remember { mutableStateOf(false) }
    val showSaveDefaultConfirm = remember { mutableStateOf(false) }
    val showResetConfirm = remember { mutableStateOf(false) }
    val showRestoreFactoryConfirm = remember { mutableStateOf(false) }
    val importError = remember { mutableStateOf<String?>(null) }
    val versionName = remember { context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "1.3.8" }

    val exportLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("application/json")
    ) { uri: Uri? -> uri?.let { coroutineScope.launch { exportPackingData(viewModel, context, it) } } }
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let { coroutineScope.launch { importPackingData(context, it, viewModel, importError) } }
    }

    Scaffold(topBar = { TopAppBar(title = { Text("Settings") }) }) { padding ->
        SettingsScreenContent(
            tripName = viewModel.tripName.collectAsState(),
            weightLimits = viewModel.weightLimits.collectAsState(),
            exportLauncher = exportLauncher,
            importLauncher = importLauncher,
            viewModel = viewModel,
            versionName = versionName,
            editingTripName = remember { mutableStateOf(false) },
            editingHandLimit = remember { mutableStateOf(false) },
            editingHoldLimit = remember { mutableStateOf(false) },
            editingWarnPercent = remember { mutableStateOf(false) },
            showEditLuggage = showEditLuggage,
            showClearListConfirm = showClearListConfirm,
            showSaveDefaultConfirm = showSaveDefaultConfirm,
            showResetConfirm = showResetConfirm,
            showRestoreFactoryConfirm = showRestoreFactoryConfirm,
        )(padding)
    }

    if (showEditLuggage.value) {
        EditLuggageSheet(viewModel, locationsWithItems, onDismiss = { showEditLuggage.value = false })
    }
    ConfirmDialog(showClearListConfirm, "Clear List?", "Removes every item; bags and cubes stay.") {
        viewModel.clearItemsOnly()
    }
    ConfirmDialog(showSaveDefaultConfirm, "Save Current as Default?", "Reset to Default will restore this list.") {
        viewModel.saveCurrentAsDefault()
    }
    ConfirmDialog(showResetConfirm, "Reset to Default?", "Replaces the whole list with the default list.") {
        viewModel.resetToDefaults()
    }
    ConfirmDialog(showRestoreFactoryConfirm, "Restore Factory Default?", "Deletes the saved default list.") {
        viewModel.deleteCustomDefault()
    }
    ImportErrorDialog(importError)
}

/** Shown while flag is set; Confirm runs onConfirm, and either button or dismissing clears it. */
@Composable
private fun ConfirmDialog(flag: MutableState<Boolean>, title: String, text: String, onConfirm: () -> Unit) {
    if (!flag.value) return
    AlertDialog(
        onDismissRequest = { flag.value = false },
        confirmButton = { TextButton(onClick = { onConfirm(); flag.value = false }) { Text("Confirm") } },
        dismissButton = { TextButton(onClick = { flag.value = false }) { Text("Cancel") } },
        title = { Text(title) },
        text = { Text(text) }
    )
}
