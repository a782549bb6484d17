/*
 * Covers the Tech, Help and All Items screens. moveToHand moves every placement of an item to Hand
 * Luggage directly through the DAO before a screen is opened, so each test starts with one item
 * placed apart from the rest of the seeded list.
 */
package com.valriren.organiser

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ScreensTest {
    private val compose = App.compose()
    @get:Rule val rule = App.rule(compose)

    private fun moveToHand(name: String) = App.q {
        val hand = getAllLocationsOnce().first { it.name == "Hand Luggage" }.id
        val item = getAllItemsOnce().first { it.name == name }.id
        getAllPlacementsOnce().filter { it.itemId == item }.forEach { movePlacement(it.id, hand) }
    }

    @Test
    fun techListsTechItemsWithTheirPlacesAndAddsAndEditsThem() {
        compose.waitForText("T-Shirts")
        moveToHand("Kindle")
        compose.click("Tech")
        compose.waitForText("Hand Luggage")
        compose.waitForText("Unsorted", count = 4)
        assertEquals(2, compose.onAllNodesWithText("5").fetchSemanticsNodes().size)

        compose.onNodeWithContentDescription("Add").performClick()
        compose.type("Name", "Drone")
        // Category typed as TECH in capitals still lists Drone on the Tech screen.
        compose.type("Category", "TECH")
        compose.type("Quantity", "2")
        compose.click("Save")
        compose.waitForText("Drone")
        compose.waitForText("6")
        compose.waitForText("7")

        compose.click("Kindle")
        compose.waitForText("Edit Item")
        compose.type("Model", "Paperwhite")
        compose.click("Save")
        // A set model shows after the name with a middle dot, and editing only the model leaves
        // the placement in Hand Luggage.
        compose.waitForText("Kindle · Paperwhite")
        compose.waitFor { App.placed("Kindle") == listOf("Hand Luggage" to 1) }
        compose.click("Kindle · Paperwhite")
        compose.clickRadio("Cube 1 — Clothing")
        compose.click("Save")
        compose.waitFor { App.placed("Kindle") == listOf("Cube 1 — Clothing" to 1) }

        // With every placement removed, the screen shows its empty hint.
        App.q { deleteAllPlacements() }
        compose.waitForText("Set category = Tech when adding items.", substring = true)
    }

    @Test
    fun helpOpensOneGuideAtATime() {
        compose.click("Help")
        compose.scrollTo("Tips & Tricks")
        compose.click("Packing Cubes")
        compose.waitForText("Adding a cube")
        compose.scrollClick("Weight Tracking")
        compose.waitForText("Colour coding")
        compose.waitForNoText("Adding a cube")
        compose.click("Weight Tracking")
        compose.waitForNoText("Colour coding")
    }

    @Test
    fun allItemsGroupsItemsByLocationSearchesAndEdits() {
        compose.waitForText("T-Shirts")
        moveToHand("Passport")
        compose.click("All Items")
        compose.waitForText("17 items")
        compose.waitForText("2 locations")
        compose.type("Search all items…", "pass")
        compose.waitForNoText("T-Shirts")
        compose.waitForText("Passport")
        compose.waitForText("Hand Luggage")
        compose.waitForNoText("Unsorted")

        compose.click("Edit")
        compose.waitForText("Edit Item")
        compose.type("Name", "Passports")
        compose.type("Quantity", "2")
        compose.clickRadio("Cube 1 — Clothing")
        compose.click("Save")
        compose.waitFor { App.placed("Passports") == listOf("Cube 1 — Clothing" to 2) }
    }
}
