/*
 * Fills a newly created database with six default locations and seventeen starter items, each
 * placed once, with quantity 1, in the Unsorted location. Room calls onCreate only when it first
 * creates the database file, not on later opens or migrations. The seeding runs on an IO coroutine
 * and reaches the DAO through the database singleton rather than through the raw
 * SupportSQLiteDatabase passed in. Only T-Shirts carries a colorsJson value; the other items use
 * the Item defaults for the fields left out.
 */
package com.valriren.organiser.data.db

import android.content.Context
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement
import com.valriren.organiser.data.model.Location
import com.valriren.organiser.data.model.LocationType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Room callback added to the builder in ValriRenDatabase.getInstance; it keeps the Context only so
 * it can fetch that singleton later.
 */
class DatabaseSeeder(private val context: Context) : RoomDatabase.Callback() {

    /**
     * onCreate returns before the launched coroutine finishes, so early observers of the Flow
     * queries may first get empty lists and then receive the seeded rows.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
        super.onCreate(db)

        // We run the seeding logic on a background scope
        CoroutineScope(Dispatchers.IO).launch {
            // We need to get the DAO from the Singleton instance
            val dao = ValriRenDatabase.getInstance(context).dao()

            // 1. Seed Default Locations
            // We keep the ID of "Unsorted" so we can put the starter items into it
            val locUnsortedId = dao.insertLocation(
                Location(name = "Unsorted", type = LocationType.UNSORTED, sortOrder = 0)
            )
            // The IDs of the remaining locations are not kept; their sortOrder values 1 to 5 set
            // the display order, because getAllLocations orders by sortOrder and then id.
            dao.insertLocation(
                Location(name = "On Person", type = LocationType.ON_PERSON, sortOrder = 1)
            )
            dao.insertLocation(
                Location(name = "Hand Luggage", type = LocationType.HAND_LUGGAGE, sortOrder = 2)
            )
            dao.insertLocation(
                Location(name = "Hold Luggage", type = LocationType.HOLD_LUGGAGE, sortOrder = 3)
            )
            // Both cubes share the HOLD_CUBE type and differ only in name and sortOrder, so the
            // type alone does not identify one location.
            dao.insertLocation(
                Location(name = "Cube 1 — Clothing", type = LocationType.HOLD_CUBE, sortOrder = 4)
            )
            dao.insertLocation(
                Location(name = "Cube 2 — Toiletries", type = LocationType.HOLD_CUBE, sortOrder = 5)
            )

            // 2. The Starter Item List
            // We list: Name, Category, and Optional Colours (as a simple JSON string)
            val starterItems = listOf(
                Item(name = "T-Shirts",           category = "Clothing",    colorsJson = "[{\"name\":\"White\",\"hex\":\"#ffffff\"}]"),
                Item(name = "Shorts",             category = "Clothing"),
                Item(name = "Underwear & Socks",  category = "Clothing"),
                Item(name = "Swimwear",           category = "Clothing"),
                Item(name = "Trainers",           category = "Clothing"),
                Item(name = "Flip Flops",         category = "Clothing"),
                Item(name = "Toothbrush & Paste", category = "Toiletries"),
                Item(name = "Deodorant",          category = "Toiletries"),
                Item(name = "Sunscreen",          category = "Toiletries"),
                Item(name = "Phone + Charger",    category = "Tech"),
                Item(name = "Headphones",         category = "Tech"),
                Item(name = "Travel Adapter",     category = "Tech"),
                Item(name = "Power Bank",         category = "Tech"),
                Item(name = "Kindle",             category = "Tech"),
                Item(name = "Passport",           category = "Travel"),
                Item(name = "Watch",              category = "Accessories"),
                Item(name = "Wallet",             category = "Accessories")
            )

            // 3. Insert each item and put it in the "Unsorted" location
            starterItems.forEach { item ->
                val newItemId = dao.insertItem(item)
                // Links the rowid returned by insertItem to the saved Unsorted ID, giving each of
                // the seventeen items exactly one placement.
                dao.insertPlacement(
                    ItemPlacement(
                        itemId = newItemId,
                        locationId = locUnsortedId,
                        quantity = 1
                    )
                )
            }
        }
    }
}
