/*
 * Settings row for a factory restore, which, like the reset row, only sets a confirmation flag
 * when tapped and performs nothing itself.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun RestoreFactoryItem(showRestoreFactoryConfirm: MutableState<Boolean>) {
    // The error colour tint sets this row apart from the other settings rows, none of which pass a
    // tint.
    SettingsRow(
        icon = Icons.Default.RestartAlt,
        title = "Restore Factory Default",
        tint = MaterialTheme.colorScheme.error,
        onClick = { showRestoreFactoryConfirm.value = true },
    )
}
