package com.valriren.organiser.ui.components

/**
 * The orders WeightListSheet offers, as chips in declaration order.
 */
enum class WeightSort(val label: String) {
    HEAVY_FIRST("Heaviest"),
    LIGHT_FIRST("Lightest"),
    HIGH_QTY("Most qty"),
    LOW_QTY("Least qty"),
}
