/*
 * Exposes the organiser's locations, items and placements from the repository as StateFlows, and
 * combines them with a search query into per-location item lists and hand and hold weight totals
 * and breakdowns. Weight limits and the trip name are read from WeightPreferences once at
 * construction. After that, each update method writes the preference first and then the in-memory
 * flow, so the two stay matched. Edits are passed to the repository on viewModelScope without
 * waiting for a result, and the derived flows update when the repository flows emit again.
 */
package com.valriren.organiser.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement
import com.valriren.organiser.data.model.Location
import com.valriren.organiser.data.model.LocationType
import com.valriren.organiser.data.repository.ValriRenRepository
import com.valriren.organiser.data.repository.WeightPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Needs both a repository and WeightPreferences, so it is built through the nested Factory rather
 * than a no-argument constructor.
 */
class ValriRenViewModel(
    private val repository: ValriRenRepository,
    private val weightPrefs: WeightPreferences
) : ViewModel() {

    private val _searchQuery = MutableStateFlow("")
    val searchQuery: StateFlow<String> = _searchQuery

    /**
     * Holds a snapshot of the preference values. A change made to weightPrefs elsewhere is not
     * seen here unless it goes through the update methods below.
     */
    private val _weightLimits = MutableStateFlow(
        WeightLimits(weightPrefs.handLimitKg, weightPrefs.holdLimitKg, weightPrefs.warnPercent)
    )
    val weightLimits: StateFlow<WeightLimits> = _weightLimits

    // Trip name — persisted in the weight preferences
    private val _tripName = MutableStateFlow(weightPrefs.tripName)
    val tripName: StateFlow<String> = _tripName
    fun setSearchQuery(query: String) { _searchQuery.value = query }

    /**
     * Uses copy so that only the hand limit changes and the hold limit and warning percent are
     * kept.
     */
    fun updateHandLimit(kg: Float) {
        weightPrefs.handLimitKg = kg
        _weightLimits.value = _weightLimits.value.copy(handLimitKg = kg)
    }
    fun updateHoldLimit(kg: Float) {
        weightPrefs.holdLimitKg = kg
        _weightLimits.value = _weightLimits.value.copy(holdLimitKg = kg)
    }
    fun updateWarnPercent(pct: Int) {
        weightPrefs.warnPercent = pct
        _weightLimits.value = _weightLimits.value.copy(warnPercent = pct)
    }

    fun updateTripName(name: String) {
        weightPrefs.tripName = name
        _tripName.value = name
    }

    /**
     * WhileSubscribed(5000) keeps the upstream flow running for five seconds after the last
     * collector leaves, so a quick screen rotation does not restart it. Until the first emission,
     * readers see emptyList().
     */
    val locations: StateFlow<List<Location>> = repository.allLocations
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val items: StateFlow<List<Item>> = repository.allItems
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val placements: StateFlow<List<ItemPlacement>> = repository.allPlacements
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /** Locations with their matching items, filtered by search. */
    val locationsWithItems: StateFlow<List<LocationWithItems>> = combine(
        locations, items, placements, _searchQuery
    ) { locs, itemList, placementList, query ->
        locs.map { location ->
            val locationPlacements = placementList.filter { it.locationId == location.id }
            // Placements whose item id has no matching item are dropped. A blank query keeps every
            // item, while a query such as "sock" also matches "Wool Socks" because case is
            // ignored. Locations with no matches are still listed, with an empty item list.
            val matchingItems = locationPlacements.mapNotNull { placement ->
                val item = itemList.find { it.id == placement.itemId }
                if (item != null && (query.isBlank() || item.name.contains(query, ignoreCase = true)))
                    item to placement else null
            }
            LocationWithItems(location, matchingItems)
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Sums weightKg times quantity for placements in HAND_LUGGAGE locations, so 0.25 kg × 3 adds
     * 0.75. A missing item or a null weight adds 0. The sum is done in Double and converted to
     * Float at the end.
     */
    val handWeightUsed: StateFlow<Float> = combine(locations, items, placements) { locs, itemList, placementList ->
        val handLocIds = locs.filter { it.type == LocationType.HAND_LUGGAGE }.map { it.id }.toSet()
        placementList.filter { it.locationId in handLocIds }
            .sumOf { placement -> (itemList.find { it.id == placement.itemId }?.weightKg ?: 0.0) * placement.quantity }
            .toFloat()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0f)

    /**
     * Hold weight counts both HOLD_CUBE and HOLD_LUGGAGE locations, so the weight in cubes and in
     * hold bags goes into one total.
     */
    val holdWeightUsed: StateFlow<Float> = combine(locations, items, placements) { locs, itemList, placementList ->
        val holdLocIds = locs.filter { it.type == LocationType.HOLD_CUBE || it.type == LocationType.HOLD_LUGGAGE }.map { it.id }.toSet()
        placementList.filter { it.locationId in holdLocIds }
            .sumOf { placement -> (itemList.find { it.id == placement.itemId }?.weightKg ?: 0.0) * placement.quantity }
            .toFloat()
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0f)

    /**
     * Lists one entry per placement, grouped in the order of the locations list. Unlike the total,
     * a placement whose item is missing is left out rather than counted as 0, and a null weight
     * gives a line weight of 0.
     */
    val handWeightEntries: StateFlow<List<WeightEntry>> = combine(locations, items, placements) { locs, itemList, placementList ->
        locs.filter { it.type == LocationType.HAND_LUGGAGE }.flatMap { loc ->
            placementList.filter { it.locationId == loc.id }.mapNotNull { placement ->
                itemList.find { it.id == placement.itemId }?.let { item ->
                    WeightEntry(item, placement, loc.name, (item.weightKg ?: 0.0) * placement.quantity)
                }
            }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Uses the same pair of hold types as holdWeightUsed, so the entry weights add up to that
     * total when every placement's item exists.
     */
    val holdWeightEntries: StateFlow<List<WeightEntry>> = combine(locations, items, placements) { locs, itemList, placementList ->
        locs.filter { it.type == LocationType.HOLD_CUBE || it.type == LocationType.HOLD_LUGGAGE }.flatMap { loc ->
            placementList.filter { it.locationId == loc.id }.mapNotNull { placement ->
                itemList.find { it.id == placement.itemId }?.let { item ->
                    WeightEntry(item, placement, loc.name, (item.weightKg ?: 0.0) * placement.quantity)
                }
            }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Returns straight away. The new item shows up only when the repository's flows emit again.
     */
    fun addItem(item: Item, locationId: Long, quantity: Int = 1) {
        viewModelScope.launch { repository.addItem(item, locationId, quantity) }
    }

    fun updateItem(item: Item) { viewModelScope.launch { repository.updateItem(item) } }

    fun deleteItem(item: Item) { viewModelScope.launch { repository.deleteItem(item) } }

    fun moveItem(placementId: Long, newLocationId: Long) {
        viewModelScope.launch { repository.moveItem(placementId, newLocationId) }
    }

    fun splitOneToLocation(placementId: Long, newLocationId: Long) {
        viewModelScope.launch { repository.splitOneToLocation(placementId, newLocationId) }
    }

    fun updatePlacement(placement: ItemPlacement) {
        viewModelScope.launch { repository.updatePlacement(placement) }
    }

    /** Add a named luggage bag of the given type. */
    fun addLuggageBag(name: String, type: LocationType) {
        // sortOrder is the size of the current locations snapshot, so with 5 locations loaded the
        // new bag gets 5.
        viewModelScope.launch {
            repository.addLocation(
                Location(
                    name = name,
                    type = type,
                    sortOrder = locations.value.size
                )
            )
        }
    }

    /** Add a cube to the given parent group. */
    fun addCube(name: String, parentGroup: String = "hold") {
        // The cube's parentGroup is "hold" unless another group is given. Its sortOrder comes from
        // the same snapshot size used for bags.
        viewModelScope.launch {
            repository.addLocation(
                Location(
                    name = name,
                    type = LocationType.HOLD_CUBE,
                    parentGroup = parentGroup,
                    sortOrder = locations.value.size
                )
            )
        }
    }

    /** Move a cube to a different parent group. */
    fun reassignCube(locationId: Long, newGroup: String) {
        viewModelScope.launch { repository.reassignCube(locationId, newGroup) }
    }

    /** Reorder a cube among the hold cubes of its parent group, sorted by sort order. */
    fun reorderCube(locationId: Long, direction: String) {
        viewModelScope.launch {
            // If the id is not in the current snapshot, nothing happens.
            val loc = locations.value.find { it.id == locationId } ?: return@launch
            // Passes the cubes of the same group, sorted by sortOrder, so the repository can find
            // the neighbour in the given direction.
            val sameGroup = locations.value
                .filter { it.type == LocationType.HOLD_CUBE && it.parentGroup == loc.parentGroup }
                .sortedBy { it.sortOrder }
            repository.reorderCube(locationId, direction, sameGroup)
        }
    }

    fun renameCube(location: Location, newName: String) {
        // copy keeps the id and all other fields, so only the name changes.
        viewModelScope.launch { repository.updateLocation(location.copy(name = newName)) }
    }

    fun deleteCube(location: Location) {
        viewModelScope.launch { repository.deleteLocation(location) }
    }

    fun resetToDefaults() { viewModelScope.launch { repository.resetToDefaults() } }

    fun saveCurrentAsDefault() { viewModelScope.launch { repository.saveCurrentAsDefault() } }

    /**
     * Unlike the other actions, this runs directly on the calling thread, without a coroutine.
     */
    fun deleteCustomDefault() { repository.deleteCustomDefault() }

    /**
     * Read from the repository on each access. It is not observable, so the UI has to read it
     * again to see a change.
     */
    val hasCustomDefault: Boolean get() = repository.hasCustomDefault

    // ── Data management ──────────────────────────────────────────────────────

    fun clearItemsOnly() { viewModelScope.launch { repository.clearItemsOnly() } }

    fun moveItemsFromCubeToUnsorted(locationId: Long) {
        viewModelScope.launch { repository.moveItemsFromCubeToUnsorted(locationId) }
    }

    /**
     * These suspend functions return their result directly to the caller, so they must be called
     * from a coroutine.
     */
    suspend fun countItemsInLocation(locationId: Long): Int =
        repository.countItemsInLocation(locationId)

    suspend fun exportJson(): String = repository.exportJson()

    suspend fun importJson(json: String): String? = repository.importJson(json)

    /**
     * Keeps the repository and preferences and passes them to each ViewModel it creates.
     */
    class Factory(
        private val repository: ValriRenRepository,
        private val weightPrefs: WeightPreferences
    ) : ViewModelProvider.Factory {
        // Always builds a ValriRenViewModel whatever modelClass is requested. The cast is
        // unchecked.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ValriRenViewModel(repository, weightPrefs) as T
    }
}
