package com.valriren.organiser.data.model

/**
 * When omitted, sortOrder defaults to 0 and parentGroup to the string "hold".
 */
data class Location(
    val id: Long = 0,
    val name: String,
    val type: LocationType,
    val sortOrder: Int = 0,
    val parentGroup: String = "hold"
)
