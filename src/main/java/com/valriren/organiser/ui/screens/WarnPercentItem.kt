/*
 * Settings row showing the warning threshold percentage; tapping it sets editingWarnPercent to
 * true for the caller's code.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.valriren.organiser.viewmodel.WeightLimits

@Composable
internal fun WarnPercentItem(weightLimits: State<WeightLimits>, editingWarnPercent: MutableState<Boolean>) {
    // Unlike the weight rows, warnPercent is put in the text without toInt, so it appears as
    // stored with "%" appended, such as "80%".
    SettingsRow(
        icon = Icons.Default.Warning,
        title = "Warn at",
        value = "${weightLimits.value.warnPercent}%",
        onClick = { editingWarnPercent.value = true },
    )
}
