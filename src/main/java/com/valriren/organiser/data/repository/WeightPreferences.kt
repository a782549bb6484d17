/*
 * Keeps hand and hold weight limits, a warning percentage and a trip name in the private
 * "weight_prefs" SharedPreferences file. Each property reads its key on every access and falls
 * back to a default when the key is unset. Each write is saved with apply(), which does not block
 * the caller.
 */
package com.valriren.organiser.data.repository

import android.content.Context

/**
 * Persists allowance limits and trip settings using SharedPreferences.
 */
class WeightPreferences(context: Context) {

    private val prefs = context.getSharedPreferences("weight_prefs", Context.MODE_PRIVATE)

    var handLimitKg: Float
        get() = prefs.getFloat("hand_limit", 10f)
        set(v) = prefs.edit().putFloat("hand_limit", v).apply()

    var holdLimitKg: Float
        get() = prefs.getFloat("hold_limit", 23f)
        set(v) = prefs.edit().putFloat("hold_limit", v).apply()

    var warnPercent: Int
        get() = prefs.getInt("warn_percent", 80)
        set(v) = prefs.edit().putInt("warn_percent", v).apply()

    /**
     * The elvis fallback turns the nullable return value of getString into the non-null String
     * this property declares.
     */
    var tripName: String
        get() = prefs.getString("trip_name", "My Trip") ?: "My Trip"
        set(v) = prefs.edit().putString("trip_name", v).apply()
}
