/*
 * A lazy-list item that draws a full-width outlined button with 12dp padding on every side.
 * Pressing it only sets the shared showAddCubeDialog flag to true. Whatever reads that flag must
 * show the dialog and set the flag back to false to dismiss it.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class AddCubeButton(
    private val showAddCubeDialog: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * The LazyItemScope is accepted to fit the item-content signature but is never used.
     */
    @Composable
    override fun invoke(
        scope: LazyItemScope
    ) {
        OutlinedButton(
            onClick = {
                showAddCubeDialog.value = true
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp)
        ) {
            Text(addCubeButtonLabel())
        }
    }
}

internal fun addCubeButtonLabel(): String = "Add Packing Cube"
