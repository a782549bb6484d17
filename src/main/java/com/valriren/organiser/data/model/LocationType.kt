/*
 * Enumerates the kinds of place a Location can be, from UNSORTED to HOLD_CUBE.
 */
package com.valriren.organiser.data.model

enum class LocationType {
    UNSORTED,
    ON_PERSON,
    HAND_LUGGAGE,
    HOLD_LUGGAGE,
    HOLD_CUBE,
}
