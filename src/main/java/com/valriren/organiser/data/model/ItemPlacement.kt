package com.valriren.organiser.data.model

/**
 * Links an item id to a location id, with a quantity that defaults to one.
 */
data class ItemPlacement(
    val id: Long = 0,
    val itemId: Long,
    val locationId: Long,
    val quantity: Int = 1
)
