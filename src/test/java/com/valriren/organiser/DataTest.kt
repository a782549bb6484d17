/*
 * Covers export, import, clearing and the saved default list by answering the system file pickers
 * under Robolectric and then reading the app's database and files directly. file and pick work as
 * a pair. file makes a file in the activity's cache directory. pick waits for the activity to
 * start a picker for a result, returns that file's Uri as an OK result, and hands back the request
 * so its extras can be checked. Each test starts on the seeded list of 17 items, and its counts
 * are compared against that.
 */
package com.valriren.organiser

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.Gson
import com.valriren.organiser.data.repository.ValriRenRepository.ExportData
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class DataTest {
    private val compose = App.compose()
    @get:Rule val rule = App.rule(compose)

    private fun itemCount() = App.q { getAllItemsOnce() }.size

    /** Answers the picker that the last tap opened with file, as the system's picker would. */
    private fun pick(file: File): Intent {
        // Robolectric's shadow records each activity started for a result, so no real picker opens
        // and the result is delivered by hand.
        val activity = shadowOf(compose.activity)
        lateinit var request: Intent
        // Polls until the tap has started a request, then takes that request so a later pick sees
        // only the next one.
        compose.waitFor { activity.peekNextStartedActivityForResult() != null }
        request = activity.nextStartedActivityForResult.intent
        activity.receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return request
    }

    private fun file(name: String, text: String? = null) =
        File(compose.activity.cacheDir, name).apply { text?.let { writeText(it) } }

    @Test
    fun homeExportsTheWholeListAndSettingsImportsAnExportInItsPlace() {
        compose.waitForText("T-Shirts")
        val exported = file("export.json")
        compose.onNodeWithContentDescription("Export List").performClick()
        val request = pick(exported)
        // The create-document request suggests this file name to the picker.
        assertEquals("cube-organiser-list.json", request.getStringExtra(Intent.EXTRA_TITLE))
        // The app writes the picked file only after the result arrives, so the test waits until
        // the file is no longer empty.
        compose.waitFor { exported.length() > 0 }
        val data = Gson().fromJson(exported.readText(), ExportData::class.java)
        // The export holds the seeded list's locations, items and placements, in counts of 6, 17
        // and 17.
        assertEquals(listOf(6, 17, 17), listOf(data.locations.size, data.items.size, data.placements.size))

        // The import keeps only Unsorted and Passport but every placement. Afterwards only
        // Passport's placement in Unsorted is found, and the list holds exactly these rows, so an
        // import replaces the list instead of merging into it.
        val trip = data.copy(
            locations = data.locations.filter { it.name == "Unsorted" },
            items = data.items.filter { it.name == "Passport" },
        )
        val imported = file("trip.json", Gson().toJson(trip))
        compose.click("Settings")
        compose.click("Import List")
        // The open-document request filters for JSON files.
        assertEquals("application/json", pick(imported).type)
        compose.waitFor { itemCount() == 1 && App.placed("Passport") == listOf("Unsorted" to 1) }
        assertEquals(listOf("Unsorted"), App.q { getAllLocationsOnce() }.map { it.name })
    }

    @Test
    fun aFileThatDoesNotParseShowsImportFailedAndKeepsTheList() {
        compose.waitForText("T-Shirts")
        compose.onNodeWithContentDescription("Import List").performClick()
        pick(file("bad.json", "this is not a packing list"))
        compose.waitForText("Import failed")
        compose.waitForText("Expected BEGIN_OBJECT", substring = true)
        assertEquals(17, itemCount())
        compose.click("OK")
        compose.waitForNoText("Import failed")

        compose.onNodeWithContentDescription("Import List").performClick()
        pick(file("empty.json", ""))
        compose.waitForText("The file holds no list")
        compose.click("OK")
        compose.waitForNoText("Import failed")

        compose.onNodeWithContentDescription("Import List").performClick()
        pick(file("nolists.json", "{}"))
        compose.waitForText("The file holds no list")
        assertEquals(17, itemCount())
    }

    @Test
    fun clearListKeepsBagsAndCubesAndACancelledConfirmationChangesNothing() {
        compose.waitForText("T-Shirts")
        compose.click("Settings")
        compose.scrollClick("Clear List")
        compose.click("Cancel")
        compose.waitForNoText("Clear List?")
        assertEquals(17, itemCount())
        compose.scrollClick("Clear List")
        compose.click("Confirm")
        compose.waitFor { itemCount() == 0 && App.q { getAllPlacementsOnce() }.isEmpty() }
        assertEquals(6, App.q { getAllLocationsOnce() }.size)
    }

    @Test
    fun saveResetAndRestoreTheDefaultList() {
        compose.waitForText("T-Shirts")
        val default = File(compose.activity.filesDir, "default_list.json")
        compose.click("Settings")
        compose.scrollTo("v1.3.8 — by Sample Studio")
        compose.scrollTo("Factory"); compose.waitForText("Factory")
        compose.scrollClick("Save Current as Default")
        compose.click("Confirm")
        compose.waitFor { default.exists() }
        compose.scrollTo("Custom saved")

        compose.scrollClick("Clear List"); compose.click("Confirm")
        compose.waitFor { itemCount() == 0 }
        compose.scrollClick("Reset to Default"); compose.click("Confirm")
        compose.waitFor { itemCount() == 17 }
        // The saved list came back, not the built-in one with its weights.
        assertEquals(null, App.q { getAllItemsOnce() }.first { it.name == "T-Shirts" }.weightKg)

        compose.scrollClick("Restore Factory Default"); compose.click("Confirm")
        compose.waitFor { !default.exists() }
        compose.click("Home"); compose.click("Settings")
        compose.scrollTo("Factory"); compose.waitForText("Factory")
        compose.scrollClick("Reset to Default"); compose.click("Confirm")
        // The built-in list is told apart from the saved copy by T-Shirts having a weight of 0.25.
        compose.waitFor { App.q { getAllItemsOnce() }.firstOrNull { it.name == "T-Shirts" }?.weightKg == 0.25 && itemCount() == 17 }
    }
}
