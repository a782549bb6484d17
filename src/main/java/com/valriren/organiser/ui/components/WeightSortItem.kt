/*
 * Draws one WeightSort entry as a filter chip in a lazy list, marked selected when it equals the
 * shared sort state and writing itself into that state when clicked.
 */
package com.valriren.organiser.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
private fun LazyItemScope.WeightSortItem(
    items: List<WeightSort>,
    index: Int,
    sort: MutableState<WeightSort>
) {
    // index must lie within items, or the lookup throws.
    val item = items[index]
    val selected = sort.value == item
    // Keying remember on item reuses the click lambda across recompositions, making a new one only
    // when the item at this index changes.
    FilterChip(selected, onClick = remember(item) {
        {
            sort.value = item
        }
    }, label = {
        Text(item.name)
    })
}
