package com.valriren.organiser.ui.screens

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Luggage
import androidx.compose.material3.Badge
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.valriren.organiser.ui.theme.ColorHoldCube as colorHoldCube

/**
 * Sticky header for a luggage group, the hold group unless told otherwise. Tapping it adds or
 * removes groupKey ("hold_group" or "hand_group") in collapsedIds, the same set the bag headers
 * use for their location ids.
 */
internal class GroupStickyHeader(
    private val isCollapsed: Boolean,
    private val collapsedIds: MutableState<Set<Any>>,
    private val itemCount: Int,
    private val groupKey: String = "hold_group",
    private val title: String = "Hold Luggage",
    private val icon: ImageVector = Icons.Default.Luggage,
    private val color: Color = colorHoldCube,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val surfaceVariant = MaterialTheme.colorScheme.surfaceVariant
        // Keyed on isCollapsed so the click lambda is rebuilt when the state flips. A stale
        // lambda would keep acting on the old flag.
        Surface(modifier = Modifier.fillMaxWidth().combinedClickable(onLongClick = {}, onClick = remember(isCollapsed) {
            {
                // Reads the set at click time and changes only groupKey, so bag ids already
                // collapsed stay as they are.
                collapsedIds.value =
                    if (isCollapsed)
                        collapsedIds.value - groupKey
                    else
                        collapsedIds.value + groupKey
            }
        }), color = surfaceVariant) {
            Row(modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = color)
                Spacer(Modifier.width(8.dp))
                // The weight takes the free width, pushing the badge and arrow to the end of the
                // row.
                Text(text = title, modifier = Modifier.weight(1f), color = color, fontWeight = FontWeight.SemiBold)
                // Shows itemCount as passed in, so an empty group still shows "0".
                Badge(containerColor = color.copy(alpha = 0.2f), contentColor = color) { Text("$itemCount", fontSize = 10.sp) }
                Spacer(Modifier.width(8.dp))
                // Down arrow while collapsed, up arrow while expanded.
                Icon(imageVector = if (isCollapsed) Icons.Default.KeyboardArrowDown else Icons.Default.KeyboardArrowUp, contentDescription = null, modifier = Modifier.size(18.dp))
            }
        }
    }
}
