package com.valriren.organiser.data.repository

import com.google.gson.annotations.SerializedName
import com.valriren.organiser.data.model.Item
import com.valriren.organiser.data.model.ItemPlacement
import com.valriren.organiser.data.model.Location

/** Serialisable snapshot of locations, items and placements for export. */
data class ExportData(
    @SerializedName("version") val version: Int = 1,
    @SerializedName("locations") val locations: List<Location>,
    @SerializedName("items") val items: List<Item>,
    @SerializedName("placements") val placements: List<ItemPlacement>
)
