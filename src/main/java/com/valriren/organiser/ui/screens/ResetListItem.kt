/*
 * Settings row for going back to the default list; a tap only sets showResetConfirm to true, so
 * the reset itself is left to the caller.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun ResetListItem(showResetConfirm: MutableState<Boolean>) {
    SettingsRow(
        icon = Icons.Default.Refresh,
        title = "Reset to Default List",
        onClick = { showResetConfirm.value = true },
    )
}
