package com.valriren.organiser.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.valriren.organiser.viewmodel.LocationWithItems

// ── Sticky location header ───────────────────────────────────────────────────
//
// Header content for a location; toggling it adds or removes the location's id
// from the collapsed set.

@Composable
internal fun LazyItemScope.StickyLocationHeader(
    lwi: LocationWithItems,
    isCollapsed: Boolean,
    collapsedIds: MutableState<Set<Any>>
) {
    // Remembered so the callbacks keep their identity across recompositions.
    val onToggle = remember(isCollapsed, lwi) {
        { collapsedIds.value = if (isCollapsed) collapsedIds.value - lwi.location.id else collapsedIds.value + lwi.location.id }
    }
    // A no-op remembered without keys, so the header gets the same instance on every
    // recomposition. Dismissing does nothing here.
    val onDismiss = remember {
        { }
    }
    LocationHeader(
        lwi,
        isCollapsed,
        onToggle,
        onDismiss
    )
}
