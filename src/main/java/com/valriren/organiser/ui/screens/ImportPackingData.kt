/*
 * Reads UTF-8 JSON from a content URI and hands it to the view model's import. Any message that
 * import returns goes into shared state, and the dialog shows it until the user clears it.
 */
package com.valriren.organiser.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.valriren.organiser.viewmodel.ValriRenViewModel
import java.io.BufferedReader
import java.io.InputStreamReader

suspend fun importPackingData(context: Context, uri: Uri, viewModel: ValriRenViewModel, importError: MutableState<String?>) {
    // If the resolver returns no stream, the function returns without importing or reporting an
    // error.
    val jsonStr = context.contentResolver.openInputStream(uri)?.let { input ->
        BufferedReader(InputStreamReader(input, Charsets.UTF_8)).use { it.readText() }
    } ?: return
    // A null result leaves importError unchanged, so an earlier message stays shown.
    viewModel.importJson(jsonStr)?.let { importError.value = it }
}

/** Shows why an import failed while importError holds a message; OK or dismissing clears it. */
@Composable
fun ImportErrorDialog(importError: MutableState<String?>) {
    importError.value?.let { err ->
        AlertDialog(
            onDismissRequest = { importError.value = null },
            confirmButton = {
                TextButton(onClick = { importError.value = null }) { Text("OK") }
            },
            title = { Text("Import failed") },
            text = { Text(err) }
        )
    }
}
