package com.valriren.organiser.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.valriren.organiser.viewmodel.ValriRenViewModel
import java.io.BufferedReader
import java.io.InputStreamReader

suspend fun importSettings(context: Context, uri: Uri, viewModel: ValriRenViewModel, importError: MutableState<String?>) {
    // A null stream returns without touching importError.
    val jsonStr = context.contentResolver.openInputStream(uri)?.let { input ->
        BufferedReader(InputStreamReader(input, Charsets.UTF_8)).use { it.readText() }
    } ?: return
    // A null result leaves importError unchanged, so an earlier message is not cleared here.
    viewModel.importJson(jsonStr)?.let { importError.value = it }
}
