/*
 * Bundles one Location with a list of Item and ItemPlacement pairs, a plain value holder with
 * generated equality.
 */
package com.valriren.organiser.viewmodel

import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement
import com.valriren.organiser.data.model.Location

data class LocationWithItems(
    val location: Location,
    val items: List<Pair<Item, ItemPlacement>>  // item + its placement record
)
