/*
 * Keeps a packing list of items, locations and placements, where each placement puts an item at a
 * location with a quantity. The three read-only lists are flows taken from the DAO, and every
 * change goes through suspend methods that call the DAO in a fixed order. Deletes remove
 * placements before the items or locations they point to. A reset either imports the JSON default
 * saved in the app's files directory or seeds built-in rows. Export writes all three tables as one
 * JSON object, and import reads that object back in with newly assigned ids and remaps each
 * placement to them.
 */
package com.valriren.organiser.data.repository

import android.content.Context
import com.google.gson.Gson
import com.valriren.organiser.data.db.ValriRenDao
import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement
import com.valriren.organiser.data.model.Location
import com.valriren.organiser.data.model.LocationType
import java.io.File
import kotlinx.coroutines.flow.Flow

class ValriRenRepository(
    private val dao: ValriRenDao,
    private val context: Context
) {
    /**
     * These three flows are taken from the DAO once, when the repository is built, and are shared
     * by everyone who reads this property.
     */
    val allLocations: Flow<List<Location>> = dao.getAllLocations()
    val allItems: Flow<List<Item>> = dao.getAllItems()
    val allPlacements: Flow<List<ItemPlacement>> = dao.getAllPlacements()

    // ── Items ────────────────────────────────────────────────────────────────

    suspend fun addItem(item: Item, locationId: Long, quantity: Int = 1) {
        // The row id returned by the insert becomes the placement's itemId, so each item added
        // here starts with exactly one placement.
        val itemId = dao.insertItem(item)
        dao.insertPlacement(ItemPlacement(itemId = itemId, locationId = locationId, quantity = quantity))
    }

    suspend fun updateItem(item: Item) = dao.updateItem(item)

    suspend fun deleteItem(item: Item) {
        // Placements go first, so that no placement is left naming an item that no longer exists.
        dao.deletePlacementsForItem(item.id)
        dao.deleteItem(item)
    }

    suspend fun moveItem(placementId: Long, newLocationId: Long) =
        dao.movePlacement(placementId, newLocationId)

    suspend fun splitOneToLocation(placementId: Long, newLocationId: Long) {
        // The whole placement table is read and searched in memory; if no placement has this id,
        // nothing happens.
        val placement = dao.getAllPlacementsOnce().firstOrNull { it.id == placementId } ?: return
        // With quantity 3, the code below adds a new placement of 1 at the destination and lowers
        // the original to 2; only a quantity of 1 or less moves the row itself.
        if (placement.quantity <= 1) {
            // Only one unit — just move it
            dao.movePlacement(placementId, newLocationId)
            return
        }
        // Move one copy to the new location
        dao.insertPlacement(ItemPlacement(itemId = placement.itemId, locationId = newLocationId, quantity = 1))
        // Reduce original quantity by one
        dao.updatePlacement(placement.copy(quantity = placement.quantity - 1))
    }

    suspend fun updatePlacement(placement: ItemPlacement) = dao.updatePlacement(placement)

    // ── Locations ─────────────────────────────────────────────────────────────

    suspend fun addLocation(location: Location): Long = dao.insertLocation(location)

    suspend fun updateLocation(location: Location) = dao.updateLocation(location)

    suspend fun deleteLocation(location: Location) = dao.deleteLocation(location)

    // ── Bulk Operations ───────────────────────────────────────────────────────

    suspend fun clearItemsOnly() {
        // Placements are cleared before items so none points at a deleted item; locations are
        // kept.
        dao.deleteAllPlacements()
        dao.deleteAllItems()
    }

    suspend fun moveItemsFromCubeToUnsorted(locationId: Long) {
        // If no location has type UNSORTED, the call returns and nothing is moved.
        val unsorted = dao.getAllLocationsOnce().firstOrNull { it.type == LocationType.UNSORTED } ?: return
        dao.movePlacementsFromLocation(locationId, unsorted.id)
    }

    suspend fun countItemsInLocation(locationId: Long): Int = dao.countItemsInLocation(locationId)


    /**
     * The order is placements, then items, then locations, so rows that refer to others are
     * removed first.
     */
    suspend fun clearAll() {
        dao.deleteAllPlacements()
        dao.deleteAllItems()
        dao.deleteAllLocations()
    }

    // ── Default List file ─────────────────────────────────────────────────────

    private fun defaultListFile() = File(context.filesDir, "default_list.json")

    /**
     * This is true whenever the file exists, whatever it holds.
     */
    val hasCustomDefault: Boolean get() = defaultListFile().exists()

    /** Saves the current list as THE default. Overwrites any previous default. */
    suspend fun saveCurrentAsDefault() {
        // The JSON is built from the current database, and writeText replaces any earlier contents
        // of the file.
        defaultListFile().writeText(exportJson())
    }

    /** Deletes the stored custom default, restoring factory behaviour. */
    fun deleteCustomDefault() {
        defaultListFile().delete()
    }

    // ── Seed ──────────────────────────────────────────────────────────────────

    suspend fun resetToDefaults() {
        // importJson clears again after it parses, so a saved default fully replaces whatever this
        // clear left.
        clearAll()
        if (defaultListFile().exists()) {
            importJson(defaultListFile().readText())
        } else {
            seedDefaults()
        }
    }

    /**
     * Rows are added to whatever is stored, without clearing first; resetToDefaults clears before
     * calling it.
     */
    suspend fun seedDefaults() {
        // Create anchor locations
        val unsorted = Location(name = "Unsorted", type = LocationType.UNSORTED, sortOrder = 0)
        // Only the Unsorted id is kept, because it is the one location the seeded items are placed
        // in.
        val unsortedId = dao.insertLocation(unsorted)

        val cubeLocations = listOf(
            Location(name = "On Person", type = LocationType.ON_PERSON, sortOrder = 1),
            Location(name = "Hand Luggage", type = LocationType.HAND_LUGGAGE, sortOrder = 2),
            Location(name = "Hold Luggage", type = LocationType.HOLD_LUGGAGE, sortOrder = 3),
            Location(name = "Cube 1 — Clothing", type = LocationType.HOLD_CUBE, sortOrder = 4),
            Location(name = "Cube 2 — Toiletries", type = LocationType.HOLD_CUBE, sortOrder = 5)
        )
        cubeLocations.forEach { dao.insertLocation(it) }

        // Seed example items all placed in Unsorted
        // Weights in kg
        val items = listOf(
            Item(name = "T-Shirts", category = "Clothing", weightKg = 0.25),
            Item(name = "Shorts", category = "Clothing", weightKg = 0.30),
            Item(name = "Underwear & Socks", category = "Clothing", weightKg = 0.20),
            Item(name = "Swimwear", category = "Clothing", weightKg = 0.20),
            Item(name = "Trainers", category = "Clothing", weightKg = 1.0),
            Item(name = "Flip Flops", category = "Clothing", weightKg = 0.35),
            Item(name = "Toothbrush & Paste", category = "Toiletries", weightKg = 0.15),
            Item(name = "Deodorant", category = "Toiletries", weightKg = 0.15),
            Item(name = "Sunscreen", category = "Toiletries", weightKg = 0.25),
            Item(name = "Phone + Charger", category = "Tech", weightKg = 0.30),
            Item(name = "Headphones", category = "Tech", weightKg = 0.25),
            Item(name = "Travel Adapter", category = "Tech", weightKg = 0.15),
            Item(name = "Power Bank", category = "Tech", weightKg = 0.30),
            Item(name = "Kindle", category = "Tech", weightKg = 0.20),
            Item(name = "Passport", category = "Travel", weightKg = 0.09),
            Item(name = "Watch", category = "Accessories", weightKg = 0.15),
            Item(name = "Wallet", category = "Accessories", weightKg = 0.10)
        )

        // Each seeded item gets a single placement with quantity 1 in Unsorted.
        items.forEach { item ->
            val itemId = dao.insertItem(item)
            dao.insertPlacement(ItemPlacement(itemId = itemId, locationId = unsortedId, quantity = 1))
        }
    }

    // ── Export / Import JSON ──────────────────────────────────────────────────

    data class ExportData(
        val version: Int = 1,
        val locations: List<Location> = emptyList(),
        val items: List<Item> = emptyList(),
        val placements: List<ItemPlacement> = emptyList()
    )

    /**
     * The three tables are read one after another, and version keeps its default of 1.
     */
    suspend fun exportJson(): String {
        val gson = Gson()
        val locations = dao.getAllLocationsOnce()
        val items = dao.getAllItemsOnce()
        val placements = dao.getAllPlacementsOnce()
        return gson.toJson(ExportData(locations = locations, items = items, placements = placements))
    }

    suspend fun reassignCube(locationId: Long, newGroup: String) {
        dao.updateParentGroup(locationId, newGroup)
    }

    /**
     * The cube swaps sortOrder with its neighbour in cubesInGroup, so the order of that list
     * decides which location counts as the neighbour. Any direction other than "up" moves the cube
     * down.
     */
    suspend fun reorderCube(locationId: Long, direction: String, cubesInGroup: List<Location>) {
        val idx = cubesInGroup.indexOfFirst { it.id == locationId }
        if (idx < 0) return

        // Example: for the list [A sortOrder 4, B sortOrder 5], moving B up gives idx 1 and
        // swapIdx 0, so B gets 4 and A gets 5.
        val swapIdx = if (direction == "up") idx - 1 else idx + 1
        // Moving the first cube up or the last cube down leaves everything unchanged.
        if (swapIdx < 0 || swapIdx >= cubesInGroup.size) return

        val cubeA = cubesInGroup[idx]
        val cubeB = cubesInGroup[swapIdx]

        dao.updateLocation(cubeA.copy(sortOrder = cubeB.sortOrder))
        dao.updateLocation(cubeB.copy(sortOrder = cubeA.sortOrder))
    }

    suspend fun importJson(json: String): String? {
        // The result is null on success and the exception's message otherwise.
        return try {
            val gson = Gson()
            // Parsing runs before clearAll, so JSON that fails to parse leaves the stored data
            // untouched; an exception during the inserts below leaves whatever was inserted up to
            // that point.
            // An empty file parses to null; a file without locations, or with a null list, would
            // wipe the stored data. Each is refused like any other unreadable file. Gson writes a
            // JSON null into a non-null field, so the null tests stay though the compiler calls
            // them always false.
            val data = gson.fromJson(json, ExportData::class.java)
                ?.takeUnless { it.locations.isNullOrEmpty() || it.items == null || it.placements == null }
                ?: return "The file holds no list"
            // Clearing happens only after the parsed data has passed the check above.
            clearAll()

            // Each location is inserted with id 0, and the id returned by the insert is recorded
            // against the id from the file so placements can be rewired.
            val locationIdMap = mutableMapOf<Long, Long>()
            data.locations.forEach { loc ->
                val newId = dao.insertLocation(loc.copy(id = 0))
                locationIdMap[loc.id] = newId
            }

            // Items are remapped in the same way, after every location has been inserted.
            val itemIdMap = mutableMapOf<Long, Long>()
            data.items.forEach { item ->
                val newId = dao.insertItem(item.copy(id = 0))
                itemIdMap[item.id] = newId
            }

            // A placement whose location or item id does not appear in the file is skipped, so
            // dangling references are not carried over.
            data.placements.forEach { p ->
                val newLocId = locationIdMap[p.locationId] ?: return@forEach
                val newItemId = itemIdMap[p.itemId] ?: return@forEach
                dao.insertPlacement(p.copy(id = 0, itemId = newItemId, locationId = newLocId))
            }
            null
        } catch (e: Exception) {
            e.message
        }
    }
}
