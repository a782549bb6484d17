/*
 * Settings row showing the current trip name as its value; tapping it sets editingTripName to true
 * for the caller's code.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FlightTakeoff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

@Composable
internal fun TripNameItem(tripName: State<String>, editingTripName: MutableState<Boolean>) {
    // Reading tripName.value during composition means the row redraws with the new text whenever
    // that State changes.
    SettingsRow(
        icon = Icons.Default.FlightTakeoff,
        title = "Trip Name",
        value = tripName.value,
        onClick = { editingTripName.value = true },
    )
}
