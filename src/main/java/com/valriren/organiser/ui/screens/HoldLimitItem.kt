/*
 * Settings row showing the hold luggage weight limit in whole kilograms; tapping it sets
 * editingHoldLimit to true for the caller's code to act on.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Luggage
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.valriren.organiser.viewmodel.WeightLimits

@Composable
internal fun HoldLimitItem(weightLimits: State<WeightLimits>, editingHoldLimit: MutableState<Boolean>) {
    // toInt truncates rather than rounds, so a holdLimitKg of 23.9 appears as "23 kg" even though
    // the stored limit is higher.
    SettingsRow(
        icon = Icons.Default.Luggage,
        title = "Hold Luggage",
        value = "${weightLimits.value.holdLimitKg.toInt()} kg",
        onClick = { editingHoldLimit.value = true },
    )
}
