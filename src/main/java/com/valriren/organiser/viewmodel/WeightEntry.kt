package com.valriren.organiser.viewmodel

import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement

/**
 * One row in the weight budget display.
 */
data class WeightEntry(
    val item: Item,
    val placement: ItemPlacement,
    val locationName: String,
    val totalWeight: Double
)
