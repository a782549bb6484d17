/*
 * Checks that the app opens on Home with the starter list already seeded and that each navigation
 * label reaches its screen and returns Home.
 */
package com.valriren.organiser

import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest {
    private val compose = App.compose()
    @get:Rule val rule = App.rule(compose)

    @Test
    fun startsOnHomeWithTheSeededListAndReachesEveryScreen() {
        compose.waitForText("T-Shirts")
        compose.waitForText("ValriRen+")
        // Unsorted's badge counts the 17 starter items.
        compose.waitForText("17")
        // runBlocking reads the database synchronously, so the stored placement count is checked
        // against the same 17 that the badge shows.
        assertEquals(17, App.db().let { kotlinx.coroutines.runBlocking { it.dao().getAllPlacementsOnce().size } })

        // Each click is followed by a wait for text that belongs to the target screen, so the next
        // click only runs once that screen has rendered.
        compose.click("All Items"); compose.waitForText("17 items")
        compose.click("Tech"); compose.waitForText("Tech Items")
        compose.click("Settings"); compose.waitForText("Airline Weight Limits")
        compose.click("Help"); compose.waitForText("Getting Started")
        compose.click("Home"); compose.waitForText("T-Shirts")
    }
}
