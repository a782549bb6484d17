/*
 * Shows a Help screen made of expandable cards, one per guide article, built from the fixed
 * `helpGuides` list. `HelpScreen` keeps one piece of state, the index of the open card, and passes
 * each `GuideCard` its article, an `expanded` flag worked out from that index, and a callback. A
 * tap inside a card runs the callback, which updates the index in `HelpScreen`. Compose then
 * recomposes, so the old card collapses and the new one expands. The data only flows down from
 * list to screen to card, and only click events flow back up.
 */
package com.valriren.organiser.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddBox
import androidx.compose.material.icons.filled.Balance
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Luggage
import androidx.compose.material.icons.filled.RocketLaunch
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SwapVert
import androidx.compose.material.icons.filled.TipsAndUpdates
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The nine articles in this list set the order of the cards on screen, and a card's position in
 * the list is also what `HelpScreen` uses to tell which card is open. Bodies are plain strings:
 * "\n" gives a line break in `Text` and "\n\n" leaves a blank line between paragraphs. Bullets,
 * arrows and emoji are ordinary characters with no special formatting. Sections built with only
 * `body =` are meant to render without a heading. `GuideCard` draws a heading only when `title` is
 * non-null.
 */
val helpGuides = listOf(
    GuideArticle(
        icon = Icons.Filled.RocketLaunch, title = "Getting Started",
        summary = "New to Cube Organiser? Start here.",
        sections = listOf(
            GuideSection(body = "Cube Organiser helps you plan exactly what goes into each bag and packing cube before your trip — no last-minute surprises at the airport."),
            GuideSection(title = "Your sections", body = "Everything is organised into zones:\n\n📦 Unsorted — items not yet placed anywhere\n🚶 On Person — worn or carried on your body (limit: 1 item)\n✋ Hand Luggage — carry-on bags and hand cubes\n🧳 Hold Luggage — checked bags and hold packing cubes"),
            GuideSection(title = "First steps", body = "1. Tap the + button to add your first item\n2. Give it a name, category, quantity, and weight\n3. Choose which location it belongs to\n4. Tap Save — it appears instantly"),
            GuideSection(title = "Collapsing sections", body = "Tap any section header to collapse or expand it. Hand Luggage and Hold Luggage are collapsible group headers — tap them to hide everything underneath.")
        )
    ),
    GuideArticle(
        icon = Icons.Filled.AddBox, title = "Adding & Editing Items",
        summary = "How to add, edit, and delete packing items.",
        sections = listOf(
            GuideSection(title = "Adding an item", body = "Tap the + button (bottom right) to open the Add Item sheet.\n\nFill in:\n• Name — e.g. \"T-Shirts\"\n• Category — Clothing, Tech, Toiletries, Travel, or Accessories\n• Quantity — how many you're packing\n• Weight (kg) — optional, used for weight tracking\n• Model — shown for Tech items (e.g. \"iPhone 15 Pro\")\n• Location — which bag or cube to place it in\n\nIf the name matches a known item, a suggested weight chip appears — tap it to fill in the weight automatically."),
            GuideSection(title = "Editing an item", body = "Tap the Edit button on any item card to open the Edit sheet. Change the name, category, quantity, weight, or model, then tap Save."),
            GuideSection(title = "Deleting an item", body = "Open the Edit sheet, then tap Delete at the bottom. This permanently removes the item from all locations."),
            GuideSection(title = "Moving an item — quick chips", body = "Tap anywhere on an item card (not the Edit button) to expand quick-move chips:\n\n📦 Unsorted   🚶 On Person   ✋ Hand   🧳 Hold   More…\n\nTap a chip to move the item there instantly. The chip for the current location is hidden.\n\nTap More… to pick a specific bag or cube from a grouped list."),
            GuideSection(title = "Long-press shortcut", body = "Long-pressing an item card opens the Edit sheet directly.")
        )
    ),
    GuideArticle(
        icon = Icons.Filled.Inventory2, title = "Packing Cubes",
        summary = "Create and manage your packing cubes.",
        sections = listOf(
            GuideSection(body = "Packing cubes are named containers that sit inside Hand Luggage or Hold Luggage — for example a \"Clothing\" cube, a \"Toiletries\" cube, and a \"Tech\" cube."),
            GuideSection(title = "Adding a cube", body = "Either:\n• Scroll to the bottom of the Home screen and tap \"Add Packing Cube\" — adds to Hold Luggage by default\n• Go to Settings → Edit Luggage & Cubes → tap \"Add Cube\" under the relevant section"),
            GuideSection(title = "Renaming a cube", body = "Long-press the cube header on the Home screen, or go to Settings → Edit Luggage & Cubes and tap the ✏️ rename button next to the cube."),
            GuideSection(title = "Reordering cubes", body = "In Settings → Edit Luggage & Cubes, use the ↑ and ↓ buttons on each cube row to move it up or down within its group."),
            GuideSection(title = "Moving a cube between Hand and Hold", body = "Two ways:\n\n1. Settings → Edit Luggage & Cubes — tap the → Hand or → Hold button on the cube row\n2. Home screen Edit Layout mode — tap ✏️ in the top bar, select the cube checkbox, then tap → Hand or → Hold"),
            GuideSection(title = "Removing a cube", body = "In Settings → Edit Luggage & Cubes, tap the red remove button. If the cube contains items you'll be asked to either move them to Unsorted or delete them.")
        )
    ),
    GuideArticle(
        icon = Icons.Filled.Luggage, title = "Managing Luggage Bags",
        summary = "Add multiple hand or hold luggage bags.",
        sections = listOf(
            GuideSection(body = "By default you have one Hand Luggage bag and one Hold Luggage bag. If you're travelling with two suitcases or two carry-ons, you can add more."),
            GuideSection(title = "Adding a bag", body = "Go to Settings → Edit Luggage & Cubes.\n\nUnder \"✋ Hand Luggage Bags\" tap \"Add Hand Bag\", or under \"🧳 Hold Luggage Bags\" tap \"Add Hold Bag\". Give it a name (e.g. \"Small Carry-On\") and tap Save.\n\nThe new bag appears on the Home screen as its own collapsible section inside the Hand or Hold group."),
            GuideSection(title = "Renaming a bag", body = "In Settings → Edit Luggage & Cubes, tap the ✏️ button next to the bag name."),
            GuideSection(title = "Removing a bag", body = "Tap the red remove button next to the bag. You must have at least one hand bag and one hold bag — the remove button is disabled when only one remains.\n\nIf the bag has items you'll be asked to move them to Unsorted or delete them."),
            GuideSection(title = "Moving items into a specific bag", body = "Tap an item → tap More… in the chip row. The move sheet groups all bags and cubes so you can pick the exact destination.")
        )
    ),
    GuideArticle(
        icon = Icons.Filled.Balance, title = "Weight Tracking",
        summary = "Keep your bags under the airline limit.",
        sections = listOf(
            GuideSection(body = "The two weight bars at the top of the Home screen show the total weight of Hand Luggage and Hold Luggage. All bags and cubes within each group are included."),
            GuideSection(title = "Colour coding", body = "🟣 Purple — under the warning threshold\n🟠 Orange — above the warning threshold\n🔴 Red — over the limit"),
            GuideSection(title = "Setting your limits", body = "Long-press either weight bar to edit the limit. Or go to Settings → Weight Limits.\n\nTypical airline limits:\n• Hand luggage: 7–10 kg\n• Hold luggage: 20–23 kg"),
            GuideSection(title = "Warning threshold", body = "In Settings → Weight Limits → Warn at, set the percentage at which bars turn orange. Default is 80%."),
            GuideSection(title = "Viewing the breakdown", body = "Tap either weight bar to see a full list of every item contributing to that weight, grouped by location."),
            GuideSection(title = "Weight suggestions", body = "When adding an item, if the name matches a known item type a suggestion chip appears below the weight field. Tap it to fill in the estimated weight.")
        )
    ),
    GuideArticle(
        icon = Icons.Filled.EditNote, title = "Edit Layout Mode",
        summary = "Rearrange and reassign packing cubes on the Home screen.",
        sections = listOf(
            GuideSection(body = "Edit Layout mode lets you reorganise cubes directly on the Home screen without going into Settings."),
            GuideSection(title = "Entering edit mode", body = "Tap the ✏️ pencil icon in the top-right corner of the Home screen. A banner appears and each cube shows a checkbox."),
            GuideSection(title = "Selecting cubes", body = "Tap a cube header to tick or untick it. Select multiple cubes to act on them together."),
            GuideSection(title = "Actions", body = "With cubes selected:\n\n→ Hand — moves selected cubes into Hand Luggage\n→ Hold — moves selected cubes into Hold Luggage\n↑ — moves selected cubes up within their group\n↓ — moves selected cubes down within their group\nDelete — permanently removes the cubes and all their items"),
            GuideSection(title = "Exiting edit mode", body = "Tap the ✓ tick in the top-right corner. Your selection clears automatically.")
        )
    ),
    GuideArticle(
        icon = Icons.Filled.SwapVert, title = "Export & Import",
        summary = "Back up your packing list or transfer it between devices.",
        sections = listOf(
            GuideSection(title = "Exporting", body = "Tap ⬆ in the Home screen top bar, or go to Settings → Export List. Choose a save location and filename. The app saves a JSON file with all your bags, cubes, items, and placements."),
            GuideSection(title = "Importing", body = "Tap ⬇ in the top bar, or Settings → Import List. Select your saved JSON file. This replaces all current data.\n\nImportant: export a backup first if you want to keep your current list."),
            GuideSection(title = "Use cases", body = "• Back up before a trip\n• Transfer your list to another phone\n• Share a packing template with someone else\n• Restore after reinstalling the app")
        )
    ),
    GuideArticle(
        icon = Icons.Filled.Settings, title = "Settings",
        summary = "Customise the app and manage your default list.",
        sections = listOf(
            GuideSection(title = "Trip Name", body = "Set a label for your current trip (e.g. \"Ibiza 2026\"). Helps you identify exported files."),
            GuideSection(title = "Weight Limits", body = "Set hand and hold luggage limits and the warning percentage. Same as long-pressing the weight bars on the Home screen."),
            GuideSection(title = "Edit Luggage & Cubes", body = "Manage your bags and cubes:\n• Add, rename, or remove hand/hold luggage bags\n• Add, rename, reorder, reassign, or remove packing cubes\n• Minimum one bag of each type is always kept"),
            GuideSection(title = "Clear List", body = "Removes all items but keeps your bags and cube structure intact. Useful when starting a new trip with the same setup."),
            GuideSection(title = "Save Current as Default", body = "Saves your current bags, cubes, and items as a custom default. When you tap \"Reset to Default List\" it will restore to this exact state."),
            GuideSection(title = "Reset to Default List", body = "Resets everything to your saved custom default, or the factory default if none has been saved. Cannot be undone."),
            GuideSection(title = "Restore Factory Default", body = "Deletes your saved custom default so \"Reset to Default List\" goes back to the original built-in starter list.")
        )
    ),
    GuideArticle(
        icon = Icons.Filled.TipsAndUpdates, title = "Tips & Tricks",
        summary = "Get the most out of Cube Organiser.",
        sections = listOf(
            GuideSection(title = "Start in Unsorted", body = "Add everything to Unsorted first so you can see your full kit at a glance. Then move items into bags and cubes once you know what you're bringing."),
            GuideSection(title = "Name cubes by contents", body = "\"Clothing\", \"Toiletries\", \"Tech\" — clear names mean you'll never dig through the wrong cube at the hotel."),
            GuideSection(title = "On Person for gate essentials", body = "Passport, wallet, phone, headphones — anything you need at the airport or on the plane. On Person is limited to one item to keep it intentional."),
            GuideSection(title = "Check weights early", body = "Enter weights as you add items. The bars update in real time so you can move things around before you've started physically packing."),
            GuideSection(title = "Save your setup as default", body = "Once you've set up your bags and cubes the way you like, go to Settings → Save Current as Default. Next trip, tap Clear List to wipe the items but keep the structure, or Reset to Default List to restore everything."),
            GuideSection(title = "Collapse packed sections", body = "Once a cube is packed, collapse it. The screen stays focused on what still needs attention."),
            GuideSection(title = "Export when done", body = "Export your final list as a backup before you travel. Name it clearly — e.g. cube-organiser-ibiza-june.json.")
        )
    )
)

/**
 * The opt-in is needed because Material3's `TopAppBar` is marked experimental, and the compiler
 * requires this annotation before it can be called.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HelpScreen() {
    // `null` means every card is collapsed, which is how the screen first appears. Only a single
    // `Int?` is stored, so at most one card can be open at once. Because this uses `remember` and
    // not `rememberSaveable`, the open card is forgotten when the screen leaves composition or the
    // activity is recreated, such as on rotation.
    var expandedIndex by remember { mutableStateOf<Int?>(null) }
    // Scaffold passes `padding` to cover the space taken by the top bar. Applying it to the list
    // stops the first card from sitting under the "Help" bar.
    Scaffold(topBar = { TopAppBar(title = { Text("Help") }) }) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The list iterates over indices, not articles, so each card can compare its own
            // position with `expandedIndex`. For example, with card 0 open, tapping card 2 sets
            // the index to 2. Tapping card 2 again sets it back to `null`. No keys are supplied,
            // so items are tracked by position, which holds because `helpGuides` never changes at
            // runtime.
            items(helpGuides.indices.toList()) { i ->
                // Only one card is open at a time; tapping the open card closes it
                GuideCard(helpGuides[i], expandedIndex == i) { expandedIndex = if (expandedIndex == i) null else i }
            }
            // This empty item has no size, but `spacedBy(8.dp)` still adds a gap before it. As a
            // result, the last card ends with that 8.dp gap plus the 8.dp bottom content padding.
            item { }
        }
    }
}

/**
 * `GuideCard` draws one article as a card: a header row that is always visible, and a body that
 * shows only while `expanded` is true. The card holds no state of its own. Opening and closing it
 * depend entirely on the caller changing `expanded` in response to `onClick`.
 */
@Composable
private fun GuideCard(guide: GuideArticle, expanded: Boolean, onClick: () -> Unit) {
    // Both colour and elevation depend on `expanded`. An open card uses the theme's
    // `primaryContainer` at 30% alpha with 2.dp elevation, and a closed card uses plain `surface`
    // with 1.dp. This lets the open article stand out from the others.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = if (expanded) MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f) else MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = if (expanded) 2.dp else 1.dp)
    ) {
        // `clickable` sits on the `Column` that wraps both the header and the animated body.
        // Tapping anywhere on an open card, including its body text, therefore also fires
        // `onClick` and closes it. Placing it inside the `Card` means the ripple is clipped to the
        // card's shape.
        Column(modifier = Modifier.clickable(onClick = onClick)) {
            // This header row stays visible whether the card is open or closed. The 12.dp spacing
            // separates the leading icon, the text block and the arrow.
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // The icon is decorative (`contentDescription = null`). Accessibility services
                // skip it and read the title and summary text that follow it instead.
                Icon(guide.icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = MaterialTheme.colorScheme.primary)
                // `weight(1f)` gives the text block all the width left over after the two
                // fixed-size icons. This pushes the arrow to the far end of the row, and long
                // titles or summaries wrap instead of squeezing the icons.
                Column(modifier = Modifier.weight(1f)) {
                    // The title is set at a fixed 15.sp rather than a typography style, so it does
                    // not follow theme type changes the way the summary does.
                    Text(guide.title, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                    // The summary stays visible even when the card is collapsed, so users can
                    // judge what an article covers before opening it.
                    Text(guide.summary, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.outline)
                }
                // The arrow only reflects the current `expanded` value: up when open, down when
                // closed. Its size is 20.dp, a little smaller than the 24.dp leading icon.
                Icon(if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                    contentDescription = null, modifier = Modifier.size(20.dp), tint = MaterialTheme.colorScheme.outline)
            }
            // Inside a `Column`, the `ColumnScope` version of `AnimatedVisibility` is used. By
            // default it fades and expands the body vertically on open, and fades and shrinks it
            // on close. The body is composed only while it is visible or still animating out, so
            // collapsed cards cost nothing for their sections.
            AnimatedVisibility(visible = expanded) {
                // There is no top padding here because the header row above already has 14.dp
                // vertical padding. The body starts directly under it, lined up with the header's
                // 16.dp side insets.
                Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp)) {
                    // Sections are drawn in list order, with no spacer or divider between them.
                    // Each optional heading sits directly above its body text. When `title` is
                    // null, `let` is skipped and only the body appears, as with the introductory
                    // first section of several articles.
                    guide.sections.forEach { section ->
                        section.title?.let { Text(it, fontWeight = FontWeight.SemiBold, fontSize = 14.sp) }
                        // Every section draws its body, whether or not it has a title. It uses the
                        // same small `outline`-coloured style as the card summary, with the
                        // string's own newlines giving the line and paragraph breaks.
                        Text(section.body, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.outline)
                    }
                }
            }
        }
    }
}
