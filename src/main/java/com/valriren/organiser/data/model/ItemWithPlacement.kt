/*
 * Combines an item, one of its placements, and that location's name and type.
 */
package com.valriren.organiser.data.model

data class ItemWithPlacement(
    val item: Item,
    val placement: ItemPlacement,
    val locationName: String,
    val locationType: LocationType
)
