package com.valriren.organiser.viewmodel

/**
 * User-configurable weight thresholds.
 */
data class WeightLimits(
    val handLimitKg: Float,
    val holdLimitKg: Float,
    val warnPercent: Int,
)
