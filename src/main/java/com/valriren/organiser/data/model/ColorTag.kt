/*
 * Pairs a colour's name with its hex string, as a plain class rather than a Room entity.
 */
package com.valriren.organiser.data.model

data class ColorTag(
    val name: String,
    val hex: String
)
