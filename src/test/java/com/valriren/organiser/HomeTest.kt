/*
 * Exercises the home list: section headers, search, adding, editing and deleting items, and moving
 * placements with the quick chips, the move sheet and the edit dialog. Every action goes through
 * the UI and is then checked with App.placed, which reads the named item's location names and
 * quantities from the database. A test therefore passes only once the write has landed. T-Shirts
 * and Shorts start with one unit each in Unsorted.
 */
package com.valriren.organiser

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HomeTest {
    private val compose = App.compose()
    @get:Rule val rule = App.rule(compose)

    @Test
    fun headersCollapseTheirSectionsAndGroupsAndEmptyRowsInvite() {
        compose.waitForText("T-Shirts")
        compose.waitForText("17")
        compose.clickTopmost("Unsorted")
        compose.waitForNoText("T-Shirts")
        // On Person, the bags and the cubes are empty.
        compose.waitForText("Drop items here", count = 3)
        compose.clickTopmost("Hold Luggage")
        compose.waitForNoText("Cube 1 — Clothing")
        compose.clickTopmost("Hold Luggage")
        compose.waitForText("Cube 2 — Toiletries")
        compose.clickTopmost("Unsorted")
        compose.waitForText("T-Shirts")
    }

    @Test
    fun searchKeepsMatchingNamesAndTheClearIconEmptiesIt() {
        compose.waitForText("Shorts")
        // The search ignores case: SHIRT keeps T-Shirts and hides Shorts.
        compose.type("Search items…", "SHIRT")
        compose.waitForNoText("Shorts")
        compose.waitForText("T-Shirts")
        compose.onNodeWithContentDescription("Clear search").performClick()
        compose.waitForText("Shorts")
    }

    @Test
    fun theFabAddsAnItemWithItsPlacementAndABlankNameCannotBeSaved() {
        compose.waitForText("T-Shirts")
        compose.onNodeWithContentDescription("Add Item").performClick()
        compose.waitForText("Add Item")
        compose.onNodeWithText("Save").assertIsNotEnabled()
        compose.type("Name", "Camera")
        compose.type("Category", "Tech")
        compose.type("Quantity", "2")
        compose.type("Weight (kg)", "0.5")
        compose.type("Model", "X100")
        compose.click("Save")
        compose.waitFor { App.placed("Camera") == listOf("Unsorted" to 2) }
        val camera = App.q { getAllItemsOnce() }.single { it.name == "Camera" }
        assertEquals(listOf("Tech", "X100", 0.5), listOf(camera.category, camera.model, camera.weightKg))
        compose.waitForNoText("Add Item")
    }

    @Test
    fun longPressEditsAnItemAndTheEditButtonDeletesIt() {
        compose.longClick("T-Shirts")
        compose.waitForText("Edit Item")
        compose.type("Name", "Tees")
        compose.type("Quantity", "4")
        compose.click("Save")
        compose.waitFor { App.placed("Tees") == listOf("Unsorted" to 4) }
        compose.waitForText("×4")

        // The first Edit button opens the same dialog, and its Delete removes both the item and
        // its placements.
        compose.onAllNodesWithText("Edit")[0].performClick()
        compose.waitForText("Edit Item")
        compose.click("Delete")
        compose.waitFor { App.placed("Tees").isEmpty() && App.q { getAllItemsOnce() }.none { it.name == "Tees" } }
    }

    @Test
    fun anEditKeepsTheItemsLocationUnlessAnotherIsPicked() {
        compose.click("Shorts")
        compose.clickButton("✋ Hand")
        compose.waitFor { App.placed("Shorts") == listOf("Hand Luggage" to 1) }
        // Scrolls the list until Shorts is laid out before it is long-pressed.
        compose.scrollTo("Shorts")
        compose.longClick("Shorts")
        compose.type("Quantity", "2")
        compose.click("Save")
        compose.waitFor { App.placed("Shorts") == listOf("Hand Luggage" to 2) }

        compose.scrollTo("Shorts")
        compose.longClick("Shorts")
        compose.clickRadio("Cube 1 — Clothing")
        compose.click("Save")
        compose.waitFor { App.placed("Shorts") == listOf("Cube 1 — Clothing" to 2) }
    }

    @Test
    fun quickMoveChipsAndTheMoveSheetMoveAPlacement() {
        compose.click("T-Shirts")
        compose.clickButton("✋ Hand")
        compose.waitFor { App.placed("T-Shirts") == listOf("Hand Luggage" to 1) }

        compose.click("Shorts")
        // More… opens the move sheet, whose rows put an icon before the cube name, so the radio is
        // matched on that full label.
        compose.click("More…")
        compose.clickRadio("📦 Cube 1 — Clothing")
        compose.click("Move")
        compose.waitFor { App.placed("Shorts") == listOf("Cube 1 — Clothing" to 1) }
    }

    @Test
    fun onPersonTakesOneUnitOfOneItemOnly() {
        compose.longClick("Shorts")
        compose.type("Quantity", "3")
        compose.click("Save")
        compose.waitForText("×3")
        compose.click("Shorts")
        compose.clickButton("🚶 On Person")
        compose.waitFor { App.placed("Shorts").toSet() == setOf("Unsorted" to 2, "On Person" to 1) }

        compose.onAllNodesWithText("T-Shirts")[0].performClick()
        compose.clickButton("🚶 On Person")
        compose.waitForText("On Person full!")
        compose.click("OK, close suitcases first!")
        assertEquals(listOf("Unsorted" to 1), App.placed("T-Shirts"))
    }
}
