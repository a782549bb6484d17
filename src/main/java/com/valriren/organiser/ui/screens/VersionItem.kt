/*
 * Settings row showing the app version, with no tap action.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable

@Composable
internal fun VersionItem(versionName: String?) {
    // A null versionName falls back to the fixed text "1.3.8".
    SettingsRow(
        icon = Icons.Default.Info,
        title = "Version",
        value = versionName ?: "1.3.8",
    )
}
