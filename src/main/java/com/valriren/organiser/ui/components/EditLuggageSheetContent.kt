/*
 * Renders the luggage editor as one scrollable column of four sections: hand bags, hand cubes,
 * hold bags and hold cubes, each drawn from a list passed in at construction. Actions leave the
 * column in two ways. Add, rename and remove write into MutableState holders owned by the caller,
 * so whatever observes those states reacts. Cube reassignment and reordering call the view model
 * directly. Every remove goes through handleRemove, which gets the scope, the view model, the
 * chosen entry and two setters that fill pendingRemoveItemCount and pendingRemove.
 */
package com.valriren.organiser.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.valriren.organiser.data.model.Location
import com.valriren.organiser.data.model.LocationType
import com.valriren.organiser.viewmodel.LocationWithItems
import com.valriren.organiser.viewmodel.ValriRenViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * Content of the edit-luggage bottom sheet: hand and hold bags and cubes, each
 * with add, rename and remove actions, plus moving and reordering for cubes.
 */
class EditLuggageSheetContent(
    private val handBags: List<LocationWithItems>,
    private val scope: CoroutineScope,
    private val viewModel: ValriRenViewModel,
    private val handCubes: List<LocationWithItems>,
    private val holdBags: List<LocationWithItems>,
    private val holdCubes: List<LocationWithItems>,
    private val addingBagType: MutableState<LocationType?>,
    private val renamingLocation: MutableState<Location?>,
    private val pendingRemoveItemCount: MutableState<Int>,
    private val pendingRemove: MutableState<Location?>,
    private val addingCubeGroup: MutableState<String?>
) {
    /**
     * Declared as a ColumnScope extension inside the class, so a call needs both an instance of
     * this class and a ColumnScope receiver in scope. The ColumnScope itself is not used, because
     * the content sits in its own Column.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // Padding comes before verticalScroll, so the 16dp sides and 32dp bottom frame the
        // scrolling viewport rather than scrolling away with the content. The scroll state is
        // remembered, so the position survives recomposition.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(bottom = 32.dp)
                .verticalScroll(rememberScrollState())
        ) {
            Text("Edit Luggage & Cubes", style = MaterialTheme.typography.titleLarge, modifier = Modifier.padding(bottom = 4.dp))
            Text(
                "Add, rename, or remove bags and packing cubes. Items in a removed bag will be moved to Unsorted.",
                style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.outline,
                modifier = Modifier.padding(bottom = 16.dp)
            )

            // Bag sections only set state: onAdd records the LocationType the new bag should get,
            // and onEdit records the location to rename. Both bag sections pass minItems as 1.
            LuggageSection(
                title = "✋ Hand Luggage Bags",
                list = handBags,
                minItems = 1,
                onAdd = {
                    addingBagType.value = LocationType.HAND_LUGGAGE
                },
                onEdit = {
                    renamingLocation.value = it.location
                },
                onRemove = {
                    handleRemove(scope, viewModel, it, { n -> pendingRemoveItemCount.value = n }, { l -> pendingRemove.value = l })
                },
                addLabel = "Add Hand Bag"
            )
            Spacer(Modifier.height(16.dp))

            // Cube groups are named by plain strings, hand or hold. onReassign sends a cube to the
            // opposite group, so this section passes hold, and reassignLabel shows that target.
            // The move actions pass the cube's location id with the direction as the string up or
            // down.
            LuggageCubeSection(
                title = "✋ Hand Luggage Cubes",
                cubes = handCubes,
                reassignLabel = "→ Hold",
                onAdd = {
                    addingCubeGroup.value = "hand"
                },
                onEdit = {
                    renamingLocation.value = it.location
                },
                onDelete = {
                    handleRemove(scope, viewModel, it, { n -> pendingRemoveItemCount.value = n }, { l -> pendingRemove.value = l })
                },
                onReassign = {
                    viewModel.reassignCube(it.location.id, "hold")
                },
                onMoveUp = {
                    viewModel.reorderCube(it.location.id, "up")
                },
                onMoveDown = {
                    viewModel.reorderCube(it.location.id, "down")
                }
            )
            Spacer(Modifier.height(16.dp))

            // Same wiring as the hand bag section, differing only in the LocationType recorded on
            // add and in the labels.
            LuggageSection(
                title = "🧳 Hold Luggage Bags",
                list = holdBags,
                minItems = 1,
                onAdd = {
                    addingBagType.value = LocationType.HOLD_LUGGAGE
                },
                onEdit = {
                    renamingLocation.value = it.location
                },
                onRemove = {
                    handleRemove(scope, viewModel, it, { n -> pendingRemoveItemCount.value = n }, { l -> pendingRemove.value = l })
                },
                addLabel = "Add Hold Bag"
            )
            Spacer(Modifier.height(16.dp))

            // Mirrors the hand cube section: adding records the hold group, and reassigning
            // targets hand.
            LuggageCubeSection(
                title = "🧳 Hold Luggage Cubes",
                cubes = holdCubes,
                reassignLabel = "→ Hand",
                onAdd = {
                    addingCubeGroup.value = "hold"
                },
                onEdit = {
                    renamingLocation.value = it.location
                },
                onDelete = {
                    handleRemove(scope, viewModel, it, { n -> pendingRemoveItemCount.value = n }, { l -> pendingRemove.value = l })
                },
                onReassign = {
                    viewModel.reassignCube(it.location.id, "hand")
                },
                onMoveUp = {
                    viewModel.reorderCube(it.location.id, "up")
                },
                onMoveDown = {
                    viewModel.reorderCube(it.location.id, "down")
                }
            )
        }
    }

}
