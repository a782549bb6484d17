/*
 * Stores LocationType as its enum name text; valueOf throws on any unrecognised stored string.
 */
package com.valriren.organiser.data.db

import androidx.room.TypeConverter
import com.valriren.organiser.data.model.LocationType

class Converters {
    @TypeConverter fun fromLocationType(value: LocationType) = value.name
    @TypeConverter fun toLocationType(value: String) = LocationType.valueOf(value)
}
