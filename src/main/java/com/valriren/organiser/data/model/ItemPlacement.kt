/*
 * Defines the Room row recording how many of one item sit at one location.
 */
package com.valriren.organiser.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * No unique index is declared here, so the same item and location pair may appear twice.
 */
@Entity(tableName = "item_placements")
data class ItemPlacement(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val itemId: Long,
    val locationId: Long,
    val quantity: Int = 1
)
