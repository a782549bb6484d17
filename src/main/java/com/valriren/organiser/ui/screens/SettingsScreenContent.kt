/*
 * Builds the settings page as one scrolling Compose list, where each row either shows a current
 * value or, while its editing flag is set, an inline editor in the same place. Values are read
 * from the tripName and weightLimits states, and edits are written back through the view model's
 * update calls. Each editing flag is switched on by tapping its row and switched off by the
 * editor's save or cancel callback. Confirmations, the luggage editor and file transfers are only
 * started here: a row sets its MutableState flag to true or launches an activity-result launcher,
 * and nothing in this class clears those flags.
 */
package com.valriren.organiser.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.BookmarkAdd
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Flight
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Luggage
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.PlaylistRemove
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valriren.organiser.viewmodel.ValriRenViewModel
import com.valriren.organiser.viewmodel.WeightLimits

internal class SettingsScreenContent(
    private val tripName: State<String>,
    private val weightLimits: State<WeightLimits>,
    private val exportLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val importLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val viewModel: ValriRenViewModel,
    private val versionName: String,
    private val editingTripName: MutableState<Boolean>,
    private val editingHandLimit: MutableState<Boolean>,
    private val editingHoldLimit: MutableState<Boolean>,
    private val editingWarnPercent: MutableState<Boolean>,
    private val showEditLuggage: MutableState<Boolean>,
    private val showClearListConfirm: MutableState<Boolean>,
    private val showSaveDefaultConfirm: MutableState<Boolean>,
    private val showResetConfirm: MutableState<Boolean>,
    private val showRestoreFactoryConfirm: MutableState<Boolean>,
) : @Composable (PaddingValues) -> Unit {
    /**
     * Each entry is its own item so the lazy list composes only the rows on screen, and an editor
     * swapping in replaces just that one item.
     */
    @Composable
    override fun invoke(
        padding: PaddingValues,
    ) {
            // The caller's content padding becomes the list's outer padding, so the first and last
            // rows are not hidden under whatever surrounds this content.
            LazyColumn(modifier = Modifier.padding(padding)) {
                // Trip Name
                item {
                    SectionLabel("Trip Name")
                }
                item {
                    if (editingTripName.value) {
                        // remember seeds the draft from tripName once, when the editor first
                        // enters composition, so later changes to tripName do not overwrite what
                        // the user is typing. Leaving edit mode drops the remembered draft, so the
                        // next edit starts again from the current name.
                        var draft by remember { mutableStateOf(tripName.value) }
                        // Unlike the weight fields, this editor has no cancel path: edit mode ends
                        // only through Save, which passes the draft unchanged, even when it is
                        // blank.
                        OutlinedTextField(
                            value = draft,
                            onValueChange = { draft = it },
                            label = { Text("Trip Name") },
                            trailingIcon = {
                                IconButton(onClick = { viewModel.updateTripName(draft); editingTripName.value = false }) {
                                    Text("Save", style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.primary)
                                }
                            },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                        )
                    } else {
                        SettingsRow(
                            icon = Icons.Default.Flight,
                            title = tripName.value,
                            subtitle = "Tap to edit trip name",
                            onClick = { editingTripName.value = true },
                        )
                    }
                }

                // Airline limits
                item {
                    SectionLabel("Airline Weight Limits")
                }
                item {
                    if (editingHandLimit.value) {
                        // The editor is seeded with Kotlin's toString of the limit, while the
                        // closed row formats it with "%.1f" in the default locale. A limit of 8.0
                        // therefore opens as "8.0" but may show as "8,0 kg" on a device whose
                        // locale uses a decimal comma.
                        NumberEditField(
                            label = "Hand Luggage Limit (kg)",
                            value = weightLimits.value.handLimitKg.toString(),
                            onSave = { viewModel.updateHandLimit(it); editingHandLimit.value = false },
                            onCancel = { editingHandLimit.value = false },
                        )
                    } else {
                        // The subtitle always shows one decimal place, so 8 kg reads "8.0 kg".
                        SettingsRow(
                            icon = Icons.Default.BarChart,
                            title = "Hand Luggage",
                            subtitle = "${"%.1f".format(weightLimits.value.handLimitKg)} kg",
                            onClick = { editingHandLimit.value = true },
                        )
                    }
                }
                item {
                    if (editingHoldLimit.value) {
                        // Works like the hand-luggage editor but calls updateHoldLimit. Its flag
                        // is separate, so both limit editors can be open at once.
                        NumberEditField(
                            label = "Hold Luggage Limit (kg)",
                            value = weightLimits.value.holdLimitKg.toString(),
                            onSave = { viewModel.updateHoldLimit(it); editingHoldLimit.value = false },
                            onCancel = { editingHoldLimit.value = false },
                        )
                    } else {
                        SettingsRow(
                            icon = Icons.Default.Luggage,
                            title = "Hold Luggage",
                            subtitle = "${"%.1f".format(weightLimits.value.holdLimitKg)} kg",
                            onClick = { editingHoldLimit.value = true },
                        )
                    }
                }
                item {
                    if (editingWarnPercent.value) {
                        // The value NumberEditField hands back goes through toInt before
                        // updateWarnPercent, whereas both kg limits pass it on unchanged.
                        NumberEditField(
                            label = "Pre-warn % before limit (default 95)",
                            value = weightLimits.value.warnPercent.toString(),
                            onSave = { viewModel.updateWarnPercent(it.toInt()); editingWarnPercent.value = false },
                            onCancel = { editingWarnPercent.value = false },
                        )
                    } else {
                        // warnPercent is printed as it stands, so 95 shows as "95% of limit", with
                        // no decimals.
                        SettingsRow(
                            icon = Icons.Default.Notifications,
                            title = "Pre-warn threshold",
                            subtitle = "${weightLimits.value.warnPercent}% of limit",
                            onClick = { editingWarnPercent.value = true },
                        )
                    }
                }

                // Personal Luggage
                item {
                    SectionLabel("Personal Luggage")
                }
                item {
                    // This row carries no subtitle; it only raises the flag for the luggage
                    // editor.
                    SettingsRow(
                        icon = Icons.Default.Luggage,
                        title = "Your Luggage",
                        onClick = { showEditLuggage.value = true },
                    )
                }

                // List
                item {
                    SectionLabel("List")
                }
                item {
                    // The two launchers share a type, but their String input means different
                    // things. Export receives a suggested document name, while import receives a
                    // MIME type filter. Each result Uri is handled by the callback registered
                    // where its launcher was created.
                    SettingsRow(
                        icon = Icons.Default.Upload,
                        title = "Export List",
                        onClick = { exportLauncher.launch("cube-organiser-list.json") },
                    )
                }
                item {
                    SettingsRow(
                        icon = Icons.Default.Download,
                        title = "Import List",
                        onClick = { importLauncher.launch("application/json") },
                    )
                }
                item {
                    // The error tint marks the rows whose confirmed action discards data. Tapping
                    // only asks for confirmation through the flag.
                    SettingsRow(
                        icon = Icons.Default.PlaylistRemove,
                        title = "Clear List",
                        onClick = { showClearListConfirm.value = true },
                        tint = MaterialTheme.colorScheme.error,
                    )
                }

                // Defaults
                item {
                    SectionLabel("Defaults")
                }
                item {
                    // hasCustomDefault is read while this item composes, so the subtitle shows
                    // "Custom saved" or "Factory" according to its value at that time.
                    val defaultStatus = if (viewModel.hasCustomDefault) "Custom saved" else "Factory"
                    SettingsRow(
                        icon = Icons.Default.BookmarkAdd,
                        title = "Save Current as Default",
                        subtitle = defaultStatus,
                        onClick = { showSaveDefaultConfirm.value = true },
                    )
                }
                item {
                    // The subtitle text is fixed and does not depend on hasCustomDefault, unlike
                    // the row above.
                    SettingsRow(
                        icon = Icons.Default.RestartAlt,
                        title = "Reset to Default",
                        subtitle = "Duplicate of Base list",
                        onClick = { showResetConfirm.value = true },
                    )
                }
                item {
                    // Tinted like Clear List because its confirmed action discards the saved
                    // custom default.
                    SettingsRow(
                        icon = Icons.Default.Build,
                        title = "Restore Factory Default",
                        subtitle = "Clear custom default, use built-in list",
                        onClick = { showRestoreFactoryConfirm.value = true },
                        tint = MaterialTheme.colorScheme.error,
                    )
                }

                // About
                item {
                    SectionLabel("About")
                }
                item {
                    // Kept as a SettingsRow so it looks like the other rows, but the empty onClick
                    // makes a tap do nothing.
                    SettingsRow(
                        icon = Icons.Default.Info,
                        title = "Cube Organiser",
                        subtitle = "v$versionName — by Sample Studio",
                        onClick = {},
                    )
                }

                // Adds 32 dp after the last row, so the About entry can scroll clear of the bottom
                // edge instead of sitting flush against it.
                item { Spacer(Modifier.height(32.dp)) }
            }

    }
}
