/*
 * Defines the Room row for one stored item: name, category, optional details and image, and a
 * sortOrder.
 */
package com.valriren.organiser.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room assign the key on insert, and colorsJson starts as an empty JSON array.
 */
@Entity(tableName = "items")
data class Item(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val category: String,
    val colorsJson: String = "[]",
    val customStyle: String = "",
    val model: String = "",
    val weightKg: Double? = null,
    val imageUri: String? = null,
    val sortOrder: Int = 0
)
