/*
 * Builds the Home screen body from state passed in by the caller: weight bars, a search field, an
 * optional panel of selected cubes, and one lazy list of collapsible sections. The flat list of
 * locations with their items is split by location type into Unsorted, On Person, and hand and hold
 * groups. Each group holds bags first and then cubes, each sorted by sort order. Taps and long
 * presses only write into the MutableState holders they are given or call into the view model, and
 * the caller's state drives the next recomposition. Collapse state for single locations and for
 * the two groups shares the set in collapsedIds.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Backpack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.valriren.organiser.R
import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement
import com.valriren.organiser.data.model.Location
import com.valriren.organiser.data.model.LocationType
import com.valriren.organiser.ui.theme.ColorHand
import com.valriren.organiser.viewmodel.LocationWithItems
import com.valriren.organiser.viewmodel.ValriRenViewModel
import com.valriren.organiser.viewmodel.WeightLimits

/**
 * Main scrollable body of the Home screen.
 *
 * Structure (top → bottom):
 *   1. Weight limit bars (with Hand / Hold item-list triggers)
 *   2. Search bar
 *   3. Selected Cubes — only in edit-layout mode
 *   4. LazyColumn with sticky section headers:
 *        Unsorted → On Person → Hand Group → Hold Group → Add-cube footer
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HomeScreenContent(
    viewModel: ValriRenViewModel,
    padding: PaddingValues,
    handUsed: State<Float>,
    weightLimits: State<WeightLimits>,
    holdUsed: State<Float>,
    showHandList: MutableState<Boolean>,
    showHoldList: MutableState<Boolean>,
    editingHandLimit: MutableState<Boolean>,
    editingHoldLimit: MutableState<Boolean>,
    locations: State<List<Location>>,
    searchQuery: State<String>,
    editLayoutMode: MutableState<Boolean>,
    locationsWithItems: State<List<LocationWithItems>>,
    selectedCubeIds: MutableState<Set<Long>>,
    collapsedIds: MutableState<Set<Any>>,
    handleQuickMove: (placementId: Long, fromId: Long, toId: Long) -> Unit,
    editingItem: MutableState<Item?>,
    editingPlacement: MutableState<ItemPlacement?>,
    movingPair: MutableState<Pair<Long, Long>?>,
    renamingLocationId: MutableState<Long?>,
    showAddCubeDialog: MutableState<Boolean>
) {

    // ── Sections of locations with items ──────────────────────────────────
    val unsorted = locationsWithItems.value.firstOrNull { it.location.type == LocationType.UNSORTED }
    // firstOrNull keeps only the first matching location, so any further UNSORTED or ON_PERSON
    // entries are not shown. If there is no match the result is null and the whole section, header
    // included, is skipped.
    val onPerson = locationsWithItems.value.firstOrNull { it.location.type == LocationType.ON_PERSON }
    // Bags are ordered by sortOrder alone, so ties keep the order they had in locationsWithItems,
    // because sortedBy is stable.
    val handLuggage = locationsWithItems.value.filter { it.location.type == LocationType.HAND_LUGGAGE }.sortedBy { it.location.sortOrder }
    val holdLuggage = locationsWithItems.value.filter { it.location.type == LocationType.HOLD_LUGGAGE }.sortedBy { it.location.sortOrder }
    // Cubes belong to a group only when their type is HOLD_CUBE and parentGroup is exactly "hand"
    // or "hold". A cube with any other parentGroup, or a location of any other type, appears in
    // none of the list sections.
    val handCubes = locationsWithItems.value.filter { it.location.type == LocationType.HOLD_CUBE && it.location.parentGroup == "hand" }.sortedBy { it.location.sortOrder }
    val holdCubes = locationsWithItems.value.filter { it.location.type == LocationType.HOLD_CUBE && it.location.parentGroup == "hold" }.sortedBy { it.location.sortOrder }

    // The scaffold padding is applied once here, so the bars, search field, selection panel and
    // list all sit inside it.
    Column(
        modifier            = Modifier.padding(padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ── Weight bars ────────────────────────────────────────────────────
        WeightBars(
            handUsed  = handUsed.value,
            handLimit = weightLimits.value.handLimitKg,
            holdUsed  = holdUsed.value,
            holdLimit = weightLimits.value.holdLimitKg,
            onHandTap  = { showHandList.value = true },
            onHoldTap  = { showHoldList.value = true },
            onHandLongPress = { editingHandLimit.value = true },
            onHoldLongPress = { editingHoldLimit.value = true }
        )

        // ── Search ─────────────────────────────────────────────────────────
        val query by searchQuery
        // The field shows the view model's query state rather than a local copy, so typed text
        // appears only after setSearchQuery updates the state that flows back in through
        // searchQuery.
        OutlinedTextField(
            value = query,
            onValueChange = viewModel::setSearchQuery,
            placeholder = { Text(stringResource(R.string.search_placeholder)) },
            leadingIcon = { Icon(Icons.Default.Search, null) },
            trailingIcon = {
                if (query.isNotEmpty()) {
                    // The clear button exists only while the query is non-empty. Pressing it sends
                    // an empty string through the same setter used for typing.
                    IconButton(onClick = { viewModel.setSearchQuery("") }) {
                        Icon(Icons.Default.Close, contentDescription = stringResource(R.string.cd_clear_search))
                    }
                }
            },
            singleLine = true,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 4.dp)
        )

        // ── Selected cubes panel (edit-layout mode) ────────────────────────
        if (editLayoutMode.value) {
            // The selection is filtered from the full list, so the panel follows the order of
            // locationsWithItems rather than the order of selection. Selected ids that no longer
            // match a location are silently left out.
            val selectedCubes = locationsWithItems.value.filter { lwi ->
                lwi.location.id in selectedCubeIds.value
            }
            // The primaryContainer surface gives the panel its own background, and the divider
            // below separates it from the list while edit-layout mode is on.
            Surface(color = MaterialTheme.colorScheme.primaryContainer) {
                SelectionBar(
                    selCubes           = selectedCubes,
                    viewModel          = viewModel,
                    selectedCubeIds    = selectedCubeIds,
                )
            }
            // Nothing in this branch takes edit-layout mode out of its current value, so the panel
            // stays visible until some other code clears editLayoutMode.
            HorizontalDivider()
        }

        // ── List ───────────────────────────────────────────────────────────
        // A new list state once the locations first arrive, so the list opens at Unsorted instead
        // of staying anchored on the group header that was first while the list was empty.
        LazyColumn(
            state               = remember(locationsWithItems.value.isEmpty()) { LazyListState() },
            modifier            = Modifier.fillMaxSize(),
            contentPadding      = PaddingValues(bottom = 80.dp)
        ) {


            // Unsorted
            unsorted?.let { lwi ->
                val isCollapsed = lwi.location.id in collapsedIds.value
                // Header keys use the location id with a "header_" prefix, and empty hints and
                // item rows use "empty_" and "item_". Those prefixes keep the different row kinds
                // from colliding inside the one LazyColumn key space. The type and parentGroup
                // filters put each location in at most one section, so each header key appears at
                // most once.
                stickyHeader(key = "header_${lwi.location.id}") {
                    StickyLocationHeader(lwi = lwi, isCollapsed = isCollapsed, collapsedIds = collapsedIds)
                }
                // isCollapsed is read when the list content is built, so toggling collapsedIds
                // rebuilds the section without its rows instead of hiding them.
                if (!isCollapsed) {
                    // An expanded location with no items still gets one hint row, so the header
                    // never stands alone with nothing under it.
                    if (lwi.items.isEmpty()) {
                        item(key = "empty_${lwi.location.id}") { EmptyHint() }
                    } else {
                        // Row keys come from the id of each pair's second element. Compose
                        // requires keys to be unique across the whole list, so those ids must not
                        // repeat between sections. ItemsContent returns a function that is called
                        // with the item scope and the row's index, found by indexOf in the same
                        // list.
                        items(
                            lwi.items,
                            key = { "item_${it.second.id}" }
                        ) { item ->
                            ItemsContent(
                                items            = lwi.items,
                                editingItem      = editingItem,
                                editingPlacement = editingPlacement,
                                movingPair       = movingPair,
                                locations        = locations,
                                handleQuickMove  = handleQuickMove
                            )(this, lwi.items.indexOf(item))
                        }
                    }
                }
            }

            // On Person
            onPerson?.let { lwi ->
                val isCollapsed = lwi.location.id in collapsedIds.value
                // Same layout as Unsorted: a header, then a hint or item rows. Its collapse state
                // is keyed by this location's own id.
                stickyHeader(key = "header_${lwi.location.id}") {
                    StickyLocationHeader(lwi = lwi, isCollapsed = isCollapsed, collapsedIds = collapsedIds)
                }
                if (!isCollapsed) {
                    if (lwi.items.isEmpty()) {
                        item(key = "empty_${lwi.location.id}") { EmptyHint() }
                    } else {
                        items(
                            lwi.items,
                            key = { "item_${it.second.id}" }
                        ) { item ->
                            ItemsContent(
                                items            = lwi.items,
                                editingItem      = editingItem,
                                editingPlacement = editingPlacement,
                                movingPair       = movingPair,
                                locations        = locations,
                                handleQuickMove  = handleQuickMove
                            )(this, lwi.items.indexOf(item))
                        }
                    }
                }
            }

            // ── Hand Group ─────────────────────────────────────────────────
            val isHandCollapsed = "hand_group" in collapsedIds.value
            // The count is taken before the collapse check, so the group header shows a total even
            // while collapsed. For example, bags holding 3 and 0 items plus one cube holding 2
            // give 5.
            val handGroupItemCount = handLuggage.sumOf { it.items.size } + handCubes.sumOf { it.items.size }
            // collapsedIds is a Set<Any>, so the String "hand_group" and the Long location ids can
            // share it without equal values colliding.
            stickyHeader(key = "hand_group_header") {
                GroupStickyHeader(isCollapsed = isHandCollapsed, collapsedIds = collapsedIds, itemCount = handGroupItemCount, groupKey = "hand_group", title = "Hand Luggage", icon = Icons.Default.Backpack, color = ColorHand)(this)
            }
            // Collapsing the group hides every bag and cube header inside it. Each location keeps
            // its own collapsed entry, which comes back into effect when the group expands.
            if (!isHandCollapsed) {
                // Hand Luggage
                handLuggage.forEach { lwi ->
                    val isCollapsed = lwi.location.id in collapsedIds.value
                    // Bags use BagStickyHeader instead of StickyLocationHeader. It is invoked with
                    // the header scope as its receiver argument, like the other group-level
                    // headers.
                    stickyHeader(key = "header_${lwi.location.id}") {
                        BagStickyHeader(lwi = lwi, isBagCollapsed = isCollapsed, collapsedIds = collapsedIds)(this)
                            }
                    if (!isCollapsed) {
                        if (lwi.items.isEmpty()) {
                            item(key = "empty_${lwi.location.id}") { EmptyHint() }
                                } else {
                            items(
                                lwi.items,
                                key = { "item_${it.second.id}" }
                            ) { item ->
                                ItemsContent(
                                    items            = lwi.items,
                                    editingItem      = editingItem,
                                    editingPlacement = editingPlacement,
                                    movingPair       = movingPair,
                                    locations        = locations,
                                    handleQuickMove  = handleQuickMove
                                )(this, lwi.items.indexOf(item))
                            }
                        }
                    }
                }
                // Hand Cubes
                handCubes.forEach { lwi ->
                    val isCollapsed = lwi.location.id in collapsedIds.value
                    // Selection is read here so each cube header can show whether its id is in
                    // selectedCubeIds. The header also receives the mutable set and editLayoutMode
                    // to change them.
                    val isSelected = lwi.location.id in selectedCubeIds.value
                    // Cube headers receive renamingLocationId, so a rename can start from the
                    // header. The new name is handled by whoever observes that state.
                    stickyHeader(key = "header_${lwi.location.id}") {
                        CubeStickyHeaderContent(
                            cubeLwi = lwi,
                            isCubeCollapsed = isCollapsed,
                            isSelected = isSelected,
                            renamingLocationId = renamingLocationId,
                            collapsedIds = collapsedIds,
                            editLayoutMode = editLayoutMode,
                            selectedCubeIds = selectedCubeIds
                        )(this)
                    }
                    if (!isCollapsed) {
                        if (lwi.items.isEmpty()) {
                            item(key = "empty_${lwi.location.id}") { EmptyHint() }
                        } else {
                            items(
                                lwi.items,
                                key = { "item_${it.second.id}" }
                            ) { item ->
                                ItemsContent(
                                    items            = lwi.items,
                                    editingItem      = editingItem,
                                    editingPlacement = editingPlacement,
                                    movingPair       = movingPair,
                                    locations        = locations,
                                    handleQuickMove  = handleQuickMove
                                )(this, lwi.items.indexOf(item))
                            }
                        }
                    }
                }
                // The group-level hint appears only when the group has neither bags nor cubes.
                // Empty bags and cubes already get their own per-location hints above.
                if (handLuggage.isEmpty() && handCubes.isEmpty()) {
                    item(key = "hand_empty") { EmptyHint() }
                }
            }

            // ── Hold Group ──────────────────────────────────────────────────
            val isHoldCollapsed = "hold_group" in collapsedIds.value
            // The hold total adds up the same numbers as the hand total, only with the cubes
            // listed first. The order does not change the result.
            val holdGroupItemCount = holdCubes.sumOf { it.items.size } + holdLuggage.sumOf { it.items.size }
            stickyHeader(key = "hold_group_header") {
                // Only the collapse flag, the set and the count are passed. The title, icon,
                // colour and group key come from GroupStickyHeader's default parameter values,
                // unlike the hand header, which sets them all.
                GroupStickyHeader(isCollapsed = isHoldCollapsed, collapsedIds = collapsedIds, itemCount = holdGroupItemCount)(this)
            }
            if (!isHoldCollapsed) {
                // Hold Luggage
                holdLuggage.forEach { lwi ->
                    val isCollapsed = lwi.location.id in collapsedIds.value
                    // Hold bags come first, then hold cubes, the same order as in the hand group.
                    stickyHeader(key = "header_${lwi.location.id}") {
                        BagStickyHeader(lwi = lwi, isBagCollapsed = isCollapsed, collapsedIds = collapsedIds)(this)
                            }
                    if (!isCollapsed) {
                        if (lwi.items.isEmpty()) {
                            item(key = "empty_${lwi.location.id}") { EmptyHint() }
                                } else {
                            items(
                                lwi.items,
                                key = { "item_${it.second.id}" }
                            ) { item ->
                                ItemsContent(
                                    items            = lwi.items,
                                    editingItem      = editingItem,
                                    editingPlacement = editingPlacement,
                                    movingPair       = movingPair,
                                    locations        = locations,
                                    handleQuickMove  = handleQuickMove
                                )(this, lwi.items.indexOf(item))
                            }
                        }
                    }
                }
                // Hold Cubes
                holdCubes.forEach { lwi ->
                    val isCollapsed = lwi.location.id in collapsedIds.value
                    // Selection state is computed per cube in the same way as for hand cubes.
                    // Cubes from both groups can therefore share one selection set and appear
                    // together in the panel above.
                    val isSelected = lwi.location.id in selectedCubeIds.value
                    stickyHeader(key = "header_${lwi.location.id}") {
                        CubeStickyHeaderContent(
                            cubeLwi = lwi,
                            isCubeCollapsed = isCollapsed,
                            isSelected = isSelected,
                            renamingLocationId = renamingLocationId,
                                        collapsedIds = collapsedIds,
                            editLayoutMode = editLayoutMode,
                                        selectedCubeIds = selectedCubeIds
                                    )(this)
                    }
                    // Collapse for hold cubes uses the same id-keyed entries in collapsedIds as
                    // every other location.
                    if (!isCollapsed) {
                        if (lwi.items.isEmpty()) {
                            item(key = "empty_${lwi.location.id}") { EmptyHint() }
                        } else {
                            items(
                                lwi.items,
                                key = { "item_${it.second.id}" }
                            ) { item ->
                                ItemsContent(
                                    items            = lwi.items,
                                    editingItem      = editingItem,
                                    editingPlacement = editingPlacement,
                                    movingPair       = movingPair,
                                    locations        = locations,
                                    handleQuickMove  = handleQuickMove
                                )(this, lwi.items.indexOf(item))
                            }
                        }
                    }
                }
                // The hold group's own empty hint uses a fixed key distinct from "hand_empty". The
                // add-cube footer that follows has no key and ends the list, above the 80 dp
                // bottom padding.
                if (holdLuggage.isEmpty() && holdCubes.isEmpty()) {
                    item(key = "hold_empty") { EmptyHint() }
                }
            }

            // ── Add-cube footer ─────────────────────────────────────────
            item { AddCubeButton(showAddCubeDialog = showAddCubeDialog)(this) }
        }
    }
}
