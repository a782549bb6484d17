/*
 * Serialises packing data through the view model and writes it as UTF-8 text to the given URI.
 */
package com.valriren.organiser.ui.screens

import android.content.Context
import android.net.Uri
import com.valriren.organiser.viewmodel.ValriRenViewModel
import java.io.BufferedWriter
import java.io.OutputStreamWriter

suspend fun exportPackingData(viewModel: ValriRenViewModel, context: Context, uri: Uri) {
    val json = viewModel.exportJson()
    // If the resolver returns no stream, the write is skipped without any error.
    context.contentResolver.openOutputStream(uri)?.let { out ->
        BufferedWriter(OutputStreamWriter(out, Charsets.UTF_8)).use { writer ->
            writer.write(json)
        }
    }
}
