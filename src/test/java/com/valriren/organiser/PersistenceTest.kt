/*
 * Checks that the list, the trip settings and older database files survive reopening. The compose
 * rule is empty, so each test launches MainActivity itself through ActivityScenario and can close
 * it and launch it again. App.reset between launches closes and forgets the database singleton, so
 * the next open reads the file from disk. oldFile writes a database in an earlier schema with one
 * location, one item and one placement, and stamps its version. The migration test then opens that
 * file through the app's own getInstance.
 */
package com.valriren.organiser

import android.database.sqlite.SQLiteDatabase
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PersistenceTest {
    /**
     * There is no activity in this rule, so the test can restart the activity itself.
     */
    private val compose = createEmptyComposeRule()
    @get:Rule val rule = App.rule(compose)

    @Test
    fun theListLimitsAndTripNameSurviveARestart() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.click("T-Shirts")
            compose.clickButton("✋ Hand")
            compose.waitFor { App.placed("T-Shirts") == listOf("Hand Luggage" to 1) }
            compose.click("Settings")
            compose.click("My Trip")
            compose.type("Trip Name", "Ibiza")
            compose.click("Save")
            compose.click("Hand Luggage")
            compose.type("Hand Luggage Limit (kg)", "8")
            compose.click("Save")
            compose.waitForText("8.0 kg")
        }
        // Closing the database between launches makes the second launch read the stored file
        // instead of reusing the open instance.
        App.reset()
        ActivityScenario.launch(MainActivity::class.java).use {
            // The hand luggage limit of 8 is still shown after the restart.
            compose.waitForText("0.0/8kg")
            compose.scrollTo("T-Shirts")
            assertEquals(listOf("Hand Luggage" to 1), App.placed("T-Shirts"))
            compose.click("Settings")
            compose.waitForText("Ibiza")
        }
    }

    private fun oldFile(version: Int) {
        // Uses the same file name the app opens, in the app's database directory.
        val path = ApplicationProvider.getApplicationContext<android.app.Application>().getDatabasePath("valriren.db")
        path.parentFile?.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(path, null).use { db ->
            val parentGroup = if (version >= 2) ", `parentGroup` TEXT NOT NULL DEFAULT 'hand'" else ""
            db.execSQL("CREATE TABLE `locations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `sortOrder` INTEGER NOT NULL$parentGroup)")
            // items has no model column, which the checks expect to read back as an empty string
            // after migration.
            db.execSQL("CREATE TABLE `items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `category` TEXT NOT NULL, `colorsJson` TEXT NOT NULL, `customStyle` TEXT NOT NULL, `weightKg` REAL, `imageUri` TEXT, `sortOrder` INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE `item_placements` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itemId` INTEGER NOT NULL, `locationId` INTEGER NOT NULL, `quantity` INTEGER NOT NULL)")
            db.execSQL("INSERT INTO locations (id, name, type, sortOrder) VALUES (1, 'Cube A', 'HOLD_CUBE', 0)")
            db.execSQL("INSERT INTO items (id, name, category, colorsJson, customStyle, weightKg, sortOrder) VALUES (1, 'Hat', 'Clothing', '[]', '', 0.2, 0)")
            db.execSQL("INSERT INTO item_placements (itemId, locationId, quantity) VALUES (1, 1, 2)")
            // Stamping SQLite's user_version makes Room treat the file as that schema and run its
            // migrations from there.
            db.version = version
        }
    }

    @Test
    fun versionOneAndTwoFilesOpenThroughTheMigrationsWithTheirRows() {
        // Version 1 rows must come out in the hold group, while version 2 rows keep the hand
        // default. Each round resets and deletes the file first, so the rounds share no data.
        for ((version, group) in listOf(1 to "hold", 2 to "hand")) {
            App.reset()
            ApplicationProvider.getApplicationContext<android.app.Application>().deleteDatabase("valriren.db")
            oldFile(version)
            val location = App.q { getAllLocationsOnce() }.single()
            assertEquals(listOf("Cube A", group), listOf(location.name, location.parentGroup))
            val hat = App.q { getAllItemsOnce() }.single()
            assertEquals(listOf("Hat", "", 0.2), listOf(hat.name, hat.model, hat.weightKg))
            assertEquals(listOf("Cube A" to 2), App.placed("Hat"))
            // Once opened, the file must be at version 3.
            assertEquals(3, App.db().openHelper.readableDatabase.version)
        }
    }
}
