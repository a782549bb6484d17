package com.valriren.organiser

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasScrollAction
import androidx.test.core.app.ApplicationProvider
import com.valriren.organiser.data.db.ValriRenDatabase
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule

/** Test helpers: each test starts on a new database, and waits for what the UI shows. */
object App {
    /** Forgets the database singleton before and after each test, so no test sees another's data. */
    fun rule(compose: AndroidComposeTestRule<*, *>): TestRule = RuleChain.outerRule(object : ExternalResource() {
        override fun before() = reset()
        override fun after() = reset()
    }).around(compose)

    fun compose() = createAndroidComposeRule<MainActivity>()

    fun reset() {
        val field = ValriRenDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as ValriRenDatabase?)?.close()
        field.set(null, null)
    }

    fun db() = ValriRenDatabase.getInstance(ApplicationProvider.getApplicationContext())
}

fun AndroidComposeTestRule<*, *>.waitForText(text: String, substring: Boolean = false, count: Int = 1) =
    waitUntil(10_000) { onAllNodesWithText(text, substring = substring, useUnmergedTree = true).fetchSemanticsNodes().size >= count }

fun AndroidComposeTestRule<*, *>.waitForNoText(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }

fun AndroidComposeTestRule<*, *>.click(text: String): SemanticsNodeInteraction {
    waitForText(text)
    return onAllNodesWithText(text)[0].performClick()
}

/** Scrolls the first scrollable list that can reach text, then taps it. */
fun AndroidComposeTestRule<*, *>.scrollClick(text: String) {
    onAllNodes(hasScrollAction())[0].performScrollToNode(hasText(text))
    onNodeWithText(text).performClick()
}
