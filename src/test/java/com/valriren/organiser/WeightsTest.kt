/*
 * Drives the luggage weight screens end to end: giving items a weight and quantity, filing them
 * into hand or hold luggage, reading each bar's total against its limit, sorting a bar's sheet,
 * and editing limits, trip name and pre-warn threshold from a bar or from Settings. Where a test
 * changes a setting, it checks both the text on screen and the value stored in WeightPreferences.
 */
package com.valriren.organiser

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.valriren.organiser.data.repository.WeightPreferences
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class WeightsTest {
    private val compose = App.compose()
    @get:Rule val rule = App.rule(compose)
    /**
     * A getter, so each read builds a new WeightPreferences after the UI has saved.
     */
    private val prefs get() = WeightPreferences(ApplicationProvider.getApplicationContext())

    /**
     * Long press opens the item editor to save weight and quantity, then a tap on the item and on
     * the chip files it; waiting until the item is no longer placed in Unsorted confirms the move
     * was stored before the next call.
     */
    private fun weigh(name: String, kg: String, quantity: String, chip: String) {
        compose.longClick(name)
        compose.type("Weight (kg)", kg)
        compose.type("Quantity", quantity)
        compose.click("Save")
        compose.waitForNoText("Edit Item")
        compose.click(name)
        compose.clickButton(chip)
        compose.waitFor { App.placed(name).single().first != "Unsorted" }
    }

    @Test
    fun barsSumWeightTimesQuantityAndTheirSheetsSortTheRows() {
        // Bars add weight times quantity: hand gets 0.5 × 2 = 1.0 of 10kg, hold gets 3 × 1 + 1 × 1
        // = 4.0 of 23kg.
        weigh("T-Shirts", "0.5", "2", "✋ Hand")
        weigh("Shorts", "3", "1", "🧳 Hold")
        weigh("Trainers", "1", "1", "🧳 Hold")
        compose.waitForText("1.0/10kg")
        compose.waitForText("4.0/23kg")

        compose.click("4.0/23kg")
        compose.waitForText("🧳 Hold Luggage")
        compose.waitForText("Trainers")
        // Before any sort is picked, Shorts (3kg) is listed above Trainers (1kg); choosing
        // Lightest must reverse that order.
        assert(compose.top("Shorts") < compose.top("Trainers"))
        compose.click("Lightest")
        // waitUntil retries the position check for up to 5 seconds, since the rows do not swap at
        // the same moment as the click.
        compose.waitUntil(5_000) { compose.top("Trainers") < compose.top("Shorts") }
        compose.click("Most qty")
        compose.waitForText("3.0kg")
    }

    @Test
    fun longPressOnABarEditsItsLimitAndRefusesANonNumber() {
        compose.waitForText("0.0/10kg")
        compose.longClick("0.0/10kg")
        compose.waitForText("Hand Luggage limit")
        // Both a word and a negative number keep Save disabled; only a positive number such as 12
        // enables it.
        compose.type("Limit (kg)", "ten")
        compose.onNodeWithText("Save").assertIsNotEnabled()
        compose.type("Limit (kg)", "-3")
        compose.onNodeWithText("Save").assertIsNotEnabled()
        compose.type("Limit (kg)", "12")
        compose.onNodeWithText("Save").assertIsEnabled()
        compose.click("Save")
        compose.waitForText("0.0/12kg")
        assertEquals(12f, prefs.handLimitKg)
    }

    @Test
    fun settingsEditTripNameLimitsAndPreWarn() {
        compose.click("Settings")
        compose.click("My Trip")
        compose.type("Trip Name", "Ibiza")
        compose.click("Save")
        compose.waitForText("Ibiza")
        assertEquals("Ibiza", prefs.tripName)

        compose.click("Hand Luggage")
        compose.type("Hand Luggage Limit (kg)", "8")
        compose.click("Save")
        compose.waitForText("8.0 kg")
        compose.click("Hold Luggage")
        compose.type("Hold Luggage Limit (kg)", "30")
        // Cancel discards the typed 30, so the hold limit is still 23.0 kg.
        compose.click("Cancel")
        compose.waitForText("23.0 kg")
        compose.click("Pre-warn threshold")
        compose.type("Pre-warn % before limit (default 95)", "90")
        compose.click("Save")
        compose.waitForText("90% of limit")
        assertEquals(listOf(8f, 23f, 90f), listOf(prefs.handLimitKg, prefs.holdLimitKg, prefs.warnPercent.toFloat()))
        compose.click("Home")
        // The 8kg hand limit saved in Settings also shows on the Home bar.
        compose.waitForText("0.0/8kg")
    }
}
