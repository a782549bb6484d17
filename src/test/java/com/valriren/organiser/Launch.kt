package com.valriren.organiser

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.WindowManagerGlobal
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (see README): launches MainActivity under Robolectric, taps each label of
 * -Dclicks (comma-separated) in turn, and writes every window (screen, dialogs, sheets) to the PNG
 * named by -Dpng. Its name keeps it out of the normal test run.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class Launch {
    private val compose = App.compose()
    @get:Rule val rule = App.rule(compose)

    @Test
    fun launch() {
        compose.waitForText("T-Shirts")
        System.getProperty("clicks").orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }.forEach {
            compose.waitForIdle()
            // A list row that isn't laid out yet is scrolled to first.
            if (compose.onAllNodesWithText(it).fetchSemanticsNodes().isEmpty()) compose.scrollTo(it)
            compose.click(it)
            compose.waitForIdle()
        }
        val file = File(System.getProperty("png") ?: "target/screen.png").absoluteFile
        compose.runOnUiThread {
            val views = WindowManagerGlobal.getInstance().windowViews
            val bitmap = Bitmap.createBitmap(views[0].width, views[0].height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            views.forEach { view ->
                val at = IntArray(2).also { view.getLocationOnScreen(it) }
                canvas.save()
                canvas.translate(at[0].toFloat(), at[1].toFloat())
                view.draw(canvas)
                canvas.restore()
            }
            file.parentFile?.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Screen written to $file")
    }
}
