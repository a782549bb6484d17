package com.valriren.organiser.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.Location

/**
 * Adds an item (item == null) or edits one. onSave gets the item, the chosen location id and the
 * quantity; a blank name can't be saved, and a quantity that isn't a positive whole number counts
 * as 1. Delete shows only when editing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddEditItemSheet(
    item: Item?,
    preselectedLocationId: Long,
    locations: List<Location>,
    currentQuantity: Int = 1,
    onSave: (Item, Long, Int) -> Unit,
    onDelete: (Item) -> Unit,
    onDismiss: () -> Unit,
) {
    var name by remember { mutableStateOf(item?.name ?: "") }
    var category by remember { mutableStateOf(item?.category ?: "") }
    var quantity by remember { mutableStateOf(currentQuantity.toString()) }
    var weight by remember { mutableStateOf(item?.weightKg?.toString() ?: "") }
    var model by remember { mutableStateOf(item?.model ?: "") }
    var locationId by remember { mutableStateOf(preselectedLocationId) }

    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 32.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            Text(
                if (item == null) "Add Item" else "Edit Item",
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(bottom = 8.dp),
            )
            OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text("Name") }, singleLine = true)
            OutlinedTextField(category, { category = it }, Modifier.fillMaxWidth(), label = { Text("Category") }, singleLine = true)
            OutlinedTextField(
                quantity, { quantity = it }, Modifier.fillMaxWidth(), label = { Text("Quantity") }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            )
            OutlinedTextField(
                weight, { weight = it }, Modifier.fillMaxWidth(), label = { Text("Weight (kg)") }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            )
            OutlinedTextField(model, { model = it }, Modifier.fillMaxWidth(), label = { Text("Model") }, singleLine = true)
            Text("Location", style = MaterialTheme.typography.labelMedium, modifier = Modifier.padding(top = 8.dp))
            locations.forEach { loc -> LocationOption(loc, locationId) { locationId = it } }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                if (item != null) {
                    OutlinedButton(
                        onClick = { onDelete(item) },
                        colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
                    ) { Text("Delete") }
                }
                Button(
                    onClick = {
                        val edited = (item ?: Item(name = "", category = "")).copy(
                            name = name.trim(),
                            category = category.trim(),
                            model = model.trim(),
                            weightKg = weight.trim().toDoubleOrNull(),
                        )
                        onSave(edited, locationId, quantity.trim().toIntOrNull()?.takeIf { it > 0 } ?: 1)
                    },
                    enabled = name.isNotBlank(),
                    modifier = Modifier.weight(1f),
                ) { Text("Save") }
            }
        }
    }
}
