/*
 * Settings row for luggage editing, with no value shown; tapping it only sets the caller's
 * showEditLuggage flag to true, leaving the caller's code to react.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Luggage
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun EditLuggageItem(showEditLuggage: MutableState<Boolean>) {
    SettingsRow(
        icon = Icons.Default.Luggage,
        title = "Edit Luggage & Cubes",
        onClick = { showEditLuggage.value = true },
    )
}
