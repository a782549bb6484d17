/*
 * Drives the cube and luggage screens of MainActivity through the Compose test rule, then checks
 * the result in the database through App.q, so each assertion rests on stored rows rather than on
 * what is drawn. App.rule forgets the database singleton around each test, so every test starts on
 * the seeded list. The tests rely on that seed holding Cube 1 — Clothing before Cube 2 —
 * Toiletries in the hold group, plus T-Shirts and Shorts. Each step that writes data is followed
 * by waitFor or waitForText before the next tap, because the writes run in coroutines and the next
 * step's node indices depend on the new rows.
 */
package com.valriren.organiser

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.valriren.organiser.data.model.Location
import com.valriren.organiser.data.model.LocationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CubesTest {
    private val compose = App.compose()
    /**
     * The outer part of the chain resets the database before the activity launches and again after
     * it closes, so the seed is rebuilt for each test.
     */
    @get:Rule val rule = App.rule(compose)

    /**
     * Looks a location up by exact name with a fresh query on each call, and returns null once it
     * is deleted or renamed, which is why the waitFor conditions below can poll it.
     */
    private fun location(name: String): Location? = App.q { getAllLocationsOnce() }.firstOrNull { it.name == name }
    /**
     * Lists the hold cubes by sortOrder, which is how the reorder arrows are checked. Only
     * HOLD_CUBE rows whose parentGroup is hold count, so a cube moved to hand drops out of this
     * list.
     */
    private fun holdCubeNames() = App.q { getAllLocationsOnce() }
        .filter { it.type == LocationType.HOLD_CUBE && it.parentGroup == "hold" }.sortedBy { it.sortOrder }.map { it.name }

    /**
     * Waits until at least index + 1 nodes carry the description, then taps the one at index. It
     * tries to scroll first and ignores the AssertionError raised when the node has no scrolling
     * parent.
     */
    private fun tapDescription(description: String, index: Int = 0) {
        compose.waitUntil(10_000) { compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().size > index }
        val node = compose.onAllNodesWithContentDescription(description)[index]
        try { node.performScrollTo() } catch (_: AssertionError) { }
        node.performClick()
    }

    @Test
    fun homeAddsAHoldCubeRefusingABlankNameAndLongPressRenamesOne() {
        compose.waitForText("T-Shirts")
        compose.scrollClick("Add Packing Cube")
        // count = 2 waits for the dialog title to appear beside the button that opened it, since
        // both show the same words.
        compose.waitForText("Add Packing Cube", count = 2)
        compose.onNodeWithText("Save").assertIsNotEnabled()
        compose.type("Name", "   ")
        compose.onNodeWithText("Save").assertIsNotEnabled()
        compose.type("Name", "Shoes")
        compose.click("Save")
        compose.waitFor { location("Shoes")?.let { it.type == LocationType.HOLD_CUBE && it.parentGroup == "hold" } == true }

        compose.longClick("Cube 1 — Clothing")
        compose.waitForText("Rename")
        compose.type("Name", "Clothes")
        compose.click("Save")
        compose.waitForText("Clothes")
        assertEquals(null, location("Cube 1 — Clothing"))
    }

    @Test
    fun editLayoutSelectsCubesToReorderMoveAndDeleteAndLeavingClearsTheSelection() {
        // Taps the Unsorted header, which collapses its section (as HomeTest shows), before Edit
        // Layout is opened.
        compose.clickTopmost("Unsorted")
        tapDescription("Edit Layout")
        compose.waitForText("Tap a cube to select")
        compose.click("Cube 1 — Clothing")
        compose.waitForText("1 selected")
        // With the selected cube, ▼ swaps Cube 1 below Cube 2 in sortOrder, and ▲ swaps them back.
        compose.click("▼")

        compose.waitFor { holdCubeNames() == listOf("Cube 2 — Toiletries", "Cube 1 — Clothing") }
        compose.click("▲")
        compose.waitFor { holdCubeNames() == listOf("Cube 1 — Clothing", "Cube 2 — Toiletries") }
        // → Hand moves the selected cube into the hand group, and the select prompt returns, so
        // the selection is cleared after a move.
        compose.click("→ Hand")
        compose.waitFor { location("Cube 1 — Clothing")?.parentGroup == "hand" }
        compose.waitForText("Tap a cube to select")

        // Selects Cube 2 alone, so 🗑 deletes only that cube.
        compose.scrollClick("Cube 2 — Toiletries")
        compose.click("🗑")
        compose.waitFor { location("Cube 2 — Toiletries") == null }

        // Done with one cube still selected must clear the selection: on re-entering Edit Layout
        // the prompt shows instead of 1 selected.
        compose.click("Cube 1 — Clothing")
        compose.waitForText("1 selected")
        tapDescription("Done")
        compose.waitForNoText("1 selected")
        tapDescription("Edit Layout")
        compose.waitForText("Tap a cube to select")
    }

    private fun openLuggage() {
        compose.waitForText("T-Shirts")
        compose.click("Settings")
        compose.click("Your Luggage")
        compose.waitForText("Edit Luggage")
    }

    @Test
    fun luggageSheetAddsRenamesAndRemovesBagsButKeepsOneOfEachKind() {
        openLuggage()
        compose.onAllNodesWithContentDescription("Remove")[0].assertIsNotEnabled()
        compose.click("Add Hand Bag")
        compose.waitForText("Add Hand Luggage Bag")
        compose.type("Name", "Backpack")
        compose.click("Save")
        compose.waitForText("Backpack")
        // Add Hand Bag must store the new bag as HAND_LUGGAGE.
        assertEquals(LocationType.HAND_LUGGAGE, location("Backpack")?.type)
        compose.onAllNodesWithContentDescription("Remove")[0].assertIsEnabled()

        tapDescription("Rename", 1)
        compose.type("Name", "Daypack")
        compose.click("Save")
        compose.waitFor { location("Daypack") != null && location("Backpack") == null }
        tapDescription("Remove", 1)
        compose.waitFor { location("Daypack") == null }
        compose.waitForNoText("Daypack")
        compose.onAllNodesWithContentDescription("Remove")[0].assertIsNotEnabled()
    }

    @Test
    fun luggageSheetAddsReordersReassignsAndDeletesCubes() {
        openLuggage()
        compose.click("Add Cube")
        compose.waitForText("Add Cube to Hand Luggage")
        compose.type("Name", "Tech Cube")
        compose.click("Save")
        // A cube added from this sheet goes into the hand group.
        compose.waitFor { location("Tech Cube")?.parentGroup == "hand" }

        // Tech Cube's row comes first and hold cubes list Cube 1 then Cube 2: once Tech Cube
        // shows, the second "Move down" is Cube 1's.
        compose.waitForText("Tech Cube")
        tapDescription("Move down", 1)
        compose.waitFor { holdCubeNames() == listOf("Cube 2 — Toiletries", "Cube 1 — Clothing") }
        // Besides the stored order, the rows must be redrawn: Cube 2's text must now sit above
        // Cube 1's, compared by the top edge in the window.
        compose.waitUntil(5_000) { compose.top("Cube 2 — Toiletries") < compose.top("Cube 1 — Clothing") }
        // After the swap the rows run Tech Cube, Cube 2, Cube 1, so index 2 of Move up is Cube
        // 1's.
        tapDescription("Move up", 2)
        compose.waitFor { holdCubeNames() == listOf("Cube 1 — Clothing", "Cube 2 — Toiletries") }
        compose.waitUntil(5_000) { compose.top("Cube 1 — Clothing") < compose.top("Cube 2 — Toiletries") }
        // The first Move to Hand → belongs to Cube 1, which is the first hold cube again after the
        // swap back.
        compose.click("Move to Hand →")
        compose.waitFor { location("Cube 1 — Clothing")?.parentGroup == "hand" }
        // Hand cubes come first, by sortOrder: Cube 1 (4) before Tech Cube.
        compose.waitUntil(5_000) { compose.top("Cube 1 — Clothing") < compose.top("Tech Cube") }
        // Index 0 of Delete is now Cube 1, the first hand cube. An empty cube is deleted at once,
        // and Tech Cube is left.
        tapDescription("Delete", 0)
        compose.waitFor { location("Cube 1 — Clothing") == null && location("Tech Cube") != null }
    }

    @Test
    fun removingACubeWithItemsAsksToMoveThemDeleteThemOrCancel() {
        compose.waitForText("T-Shirts")
        val items = App.q { getAllItemsOnce() }.associateBy { it.name }
        val cube1 = location("Cube 1 — Clothing")!!.id
        val cube2 = location("Cube 2 — Toiletries")!!.id
        App.q {
            getAllPlacementsOnce().forEach { p ->
                if (p.itemId == items["T-Shirts"]!!.id) movePlacement(p.id, cube1)
                if (p.itemId == items["Shorts"]!!.id) movePlacement(p.id, cube2)
            }
        }
        compose.click("Settings")
        compose.click("Your Luggage")
        // Each cube now reports 1 item(s), and count = 2 waits for both rows.
        compose.waitForText("1 item(s)", count = 2)

        tapDescription("Delete", 0)
        compose.waitForText("\"Cube 1 — Clothing\" has items")
        compose.click("Cancel")
        compose.waitForNoText("\"Cube 1 — Clothing\" has items")
        assertTrue(location("Cube 1 — Clothing") != null)

        tapDescription("Delete", 0)
        // Move to Unsorted deletes the cube and moves its placement to Unsorted, keeping quantity
        // 1.
        compose.click("Move to Unsorted")
        compose.waitFor { location("Cube 1 — Clothing") == null && App.placed("T-Shirts") == listOf("Unsorted" to 1) }

        tapDescription("Delete", 0)
        compose.waitForText("\"Cube 2 — Toiletries\" has items")
        compose.click("Delete Items")
        compose.waitFor { location("Cube 2 — Toiletries") == null }
        // App.placed maps a location that no longer exists to "?", so this expects the Shorts
        // placement row to remain with quantity 1 after its cube is deleted.
        assertEquals(listOf("?" to 1), App.placed("Shorts"))
    }
}
