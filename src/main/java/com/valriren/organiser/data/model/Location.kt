/*
 * Defines the Room row for a named storage place, with its type, a sortOrder and a parent group.
 */
package com.valriren.organiser.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * parentGroup is separate free text defaulting to "hold", whatever the type is.
 */
@Entity(tableName = "locations")
data class Location(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val type: LocationType,
    val sortOrder: Int = 0,
    val parentGroup: String = "hold"
)
