/*
 * Declares the Room queries over the locations, items and item_placements tables; a placement is
 * the row that puts an item, with a quantity, into a location. Reads that return a Flow re-emit
 * whenever their tables change, while the Once variants return a single snapshot for one-off work.
 * Insert calls return the new rowid, which callers use as the id when they link placements.
 */
package com.valriren.organiser.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement
import com.valriren.organiser.data.model.Location
import kotlinx.coroutines.flow.Flow

@Dao
interface ValriRenDao {

    /**
     * REPLACE deletes any existing row with the same primary key before inserting, so passing a
     * known id overwrites that location.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLocation(location: Location): Long

    @Update
    suspend fun updateLocation(location: Location)

    @Delete
    suspend fun deleteLocation(location: Location)

    @Query("DELETE FROM locations")
    suspend fun deleteAllLocations()

    /**
     * Ties on sortOrder fall back to id, so two locations that both have sortOrder 4 come out
     * lower id first.
     */
    @Query("SELECT * FROM locations ORDER BY sortOrder, id")
    fun getAllLocations(): Flow<List<Location>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertItem(item: Item): Long

    @Update
    suspend fun updateItem(item: Item)

    @Delete
    suspend fun deleteItem(item: Item)

    @Query("DELETE FROM items")
    suspend fun deleteAllItems()

    @Query("SELECT * FROM items ORDER BY category, name")
    fun getAllItems(): Flow<List<Item>>

    @Insert
    suspend fun insertPlacement(placement: ItemPlacement): Long

    @Update
    suspend fun updatePlacement(placement: ItemPlacement)

    @Delete
    suspend fun deletePlacement(placement: ItemPlacement)

    @Query("DELETE FROM item_placements")
    suspend fun deleteAllPlacements()

    @Query("DELETE FROM item_placements WHERE itemId = :itemId")
    suspend fun deletePlacementsForItem(itemId: Long)

    /**
     * Changes only the placement's location; item and quantity stay the same, and an unknown
     * placementId updates no rows.
     */
    @Query("UPDATE item_placements SET locationId = :newLocationId WHERE id = :placementId")
    suspend fun movePlacement(placementId: Long, newLocationId: Long)

    /**
     * Moves every placement of one location in a single statement; afterwards
     * countItemsInLocation(fromLocationId) returns 0.
     */
    @Query("UPDATE item_placements SET locationId = :toLocationId WHERE locationId = :fromLocationId")
    suspend fun movePlacementsFromLocation(fromLocationId: Long, toLocationId: Long)

    @Query("SELECT * FROM item_placements")
    fun getAllPlacements(): Flow<List<ItemPlacement>>

    /** Returns all placements for a location. */
    @Transaction
    @Query("SELECT * FROM item_placements WHERE locationId = :locationId")
    fun getPlacementsForLocation(locationId: Long): Flow<List<ItemPlacement>>

    /** Get all items once, without observing changes. */
    @Query("SELECT * FROM items ORDER BY category, name")
    suspend fun getAllItemsOnce(): List<Item>

    /**
     * Sets one item's sortOrder without rewriting the whole row; an unknown id updates nothing.
     */
    @Query("UPDATE items SET sortOrder = :order WHERE id = :id")
    suspend fun updateSortOrder(id: Long, order: Int)

    /**
     * parentGroup is the column added by migration 1 to 2, where existing rows defaulted to
     * 'hold'.
     */
    @Query("UPDATE locations SET parentGroup = :group WHERE id = :id")
    suspend fun updateParentGroup(id: Long, group: String)

    @Query("SELECT * FROM locations ORDER BY sortOrder, id")
    suspend fun getAllLocationsOnce(): List<Location>

    /** Count placements that reference a given location (to guard against orphans). */
    @Query("SELECT COUNT(*) FROM item_placements WHERE locationId = :locationId")
    suspend fun countItemsInLocation(locationId: Long): Int

    @Query("SELECT * FROM item_placements")
    suspend fun getAllPlacementsOnce(): List<ItemPlacement>
}
