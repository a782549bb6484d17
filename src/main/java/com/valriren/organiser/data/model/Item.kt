package com.valriren.organiser.data.model

/**
 * The id defaults to 0, and colorsJson defaults to an empty JSON array string.
 */
data class Item(
    val id: Long = 0,
    val name: String,
    val category: String,
    val colorsJson: String = "[]",
    val customStyle: String = "",
    val model: String = "",
    val weightKg: Double? = null,
    val imageUri: String? = null
)
