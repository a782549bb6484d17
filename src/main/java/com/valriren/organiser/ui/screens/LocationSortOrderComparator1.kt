/*
 * Orders locations by ascending location.sortOrder using compareValues. If sortOrder is nullable,
 * null values sort before any set value.
 */
package com.valriren.organiser.ui.screens

import com.valriren.organiser.viewmodel.LocationWithItems

internal class LocationSortOrderComparator1 : Comparator<LocationWithItems> {
    override fun compare(
        left: LocationWithItems,
        right: LocationWithItems,
    ): Int = compareValues(left.location.sortOrder, right.location.sortOrder)
}
