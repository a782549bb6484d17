package com.valriren.organiser.ui.screens

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Home's top-bar actions: export, import, and the Edit Layout toggle. Leaving Edit Layout mode
 * clears the cube selection.
 */
@Composable
internal fun HomeScreenActions(
    exportLauncher: ManagedActivityResultLauncher<String, Uri?>,
    importLauncher: ManagedActivityResultLauncher<String, Uri?>,
    editLayoutMode: MutableState<Boolean>,
    selectedCubeIds: MutableState<Set<Long>>,
) {
    IconButton(onClick = { exportLauncher.launch("cube-organiser-list.json") }) {
        Icon(Icons.Default.Upload, contentDescription = "Export List")
    }
    IconButton(onClick = { importLauncher.launch("application/json") }) {
        Icon(Icons.Default.Download, contentDescription = "Import List")
    }
    IconButton(onClick = {
        if (editLayoutMode.value) selectedCubeIds.value = emptySet()
        editLayoutMode.value = !editLayoutMode.value
    }) {
        if (editLayoutMode.value) Icon(Icons.Default.Check, contentDescription = "Done")
        else Icon(Icons.Default.Edit, contentDescription = "Edit Layout")
    }
}
