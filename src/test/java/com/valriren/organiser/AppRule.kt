package com.valriren.organiser

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasScrollAction
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import com.valriren.organiser.data.db.ValriRenDao
import com.valriren.organiser.data.db.ValriRenDatabase
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule

/** Test helpers: each test starts on a new database, and waits for what the UI shows. */
object App {
    /** Forgets the database singleton before and after each test, so no test sees another's data. */
    fun rule(compose: TestRule): TestRule = RuleChain.outerRule(object : ExternalResource() {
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

    /** Runs a query on the app's own database. */
    fun <T> q(block: suspend ValriRenDao.() -> T): T = runBlocking { db().dao().block() }

    /** Names of the locations that hold a placement of the named item, with their quantities. */
    fun placed(name: String): List<Pair<String, Int>> = q {
        val items = getAllItemsOnce().filter { it.name == name }.map { it.id }
        val locations = getAllLocationsOnce().associateBy { it.id }
        getAllPlacementsOnce().filter { it.itemId in items }.map { (locations[it.locationId]?.name ?: "?") to it.quantity }
    }
}

/** Waits for a condition on the data, letting the main thread run the coroutines that write it. */
fun ComposeTestRule.waitFor(condition: () -> Boolean) = waitUntil(10_000) { waitForIdle(); condition() }

/** Where the last node showing text sits, from its window's top. */
fun ComposeTestRule.top(text: String) =
    onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().last().boundsInRoot.top

/** Taps the topmost node showing text: a group header sits above a bag of the same name. */
fun ComposeTestRule.clickTopmost(text: String) {
    waitForText(text)
    val nodes = onAllNodesWithText(text, useUnmergedTree = true)
    val top = nodes.fetchSemanticsNodes().withIndex().minBy { it.value.boundsInRoot.top }.index
    nodes[top].performClick()
}

/** Types into the text field labelled label (its label or placeholder text). */
fun ComposeTestRule.type(label: String, text: String) {
    waitUntil(10_000) { onAllNodes(hasSetTextAction() and hasText(label)).fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(hasSetTextAction() and hasText(label))[0].performTextReplacement(text)
}

fun ComposeTestRule.longClick(text: String) {
    waitForText(text)
    onAllNodesWithText(text)[0].performTouchInput { longClick() }
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, count: Int = 1) =
    waitUntil(10_000) { onAllNodesWithText(text, substring = substring, useUnmergedTree = true).fetchSemanticsNodes().size >= count }

fun ComposeTestRule.waitForNoText(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }

/** Taps the first node showing text, scrolled into view first where it sits in a scrolling parent. */
fun ComposeTestRule.click(text: String): SemanticsNodeInteraction {
    waitForText(text)
    val node = onAllNodesWithText(text)[0]
    try { node.performScrollTo() } catch (_: AssertionError) { }
    return node.performClick()
}

/** Taps a button (a chip) showing text, where a weight bar or header shows the same words. */
fun ComposeTestRule.clickButton(text: String) {
    waitUntil(10_000) { onAllNodes(hasText(text) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(hasText(text) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[0].performClick()
}

/** Taps the radio button on the row of the label text. */
fun ComposeTestRule.clickRadio(text: String) {
    waitForText(text)
    val y = onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().last().boundsInRoot.center.y
    val radios = onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton))
    val row = radios.fetchSemanticsNodes().withIndex().minBy { kotlin.math.abs(it.value.boundsInRoot.center.y - y) }.index
    radios[row].performClick()
}

/** Scrolls the first scrollable list that can reach text, then taps it. */
fun ComposeTestRule.scrollClick(text: String) {
    scrollTo(text)
    onNodeWithText(text).performClick()
}

fun ComposeTestRule.scrollTo(text: String) {
    waitUntil(10_000) { onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(hasScrollAction())[0].performScrollToNode(hasText(text))
}
