/*
 * Settings row showing the hand luggage weight limit in whole kilograms; tapping it sets
 * editingHandLimit to true for the caller's code to act on.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Backpack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.valriren.organiser.viewmodel.WeightLimits

@Composable
internal fun HandLimitItem(weightLimits: State<WeightLimits>, editingHandLimit: MutableState<Boolean>) {
    // Reading weightLimits.value here makes the row recompose when the limits change, and toInt
    // drops any fraction, so 7.9 shows as "7 kg".
    SettingsRow(
        icon = Icons.Default.Backpack,
        title = "Hand Luggage",
        value = "${weightLimits.value.handLimitKg.toInt()} kg",
        onClick = { editingHandLimit.value = true },
    )
}
