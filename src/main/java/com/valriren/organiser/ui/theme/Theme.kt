/*
 * Holds the location swatch colours and the one dark Material 3 colour scheme. ValriRenTheme
 * applies that scheme, with default typography, to any composable content passed to it. It never
 * checks the system's dark or light setting, so every screen wrapped in it gets the same palette.
 */
package com.valriren.organiser.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Location colour swatches
val ColorUnsorted = Color(0xFF94A3B8)
val ColorOnPerson = Color(0xFFF59E0B)
val ColorHand     = Color(0xFF38BDF8)
/**
 * Also used as the scheme's secondary colour, so changing it recolours both.
 */
val ColorHoldCube = Color(0xFFA78BFA)

// ── Dark theme (only theme shipped) ──────────────────────────────────────────

private val DarkColorScheme: ColorScheme = darkColorScheme(
    primary              = Color(0xFF7C3AED),
    onPrimary            = Color.White,
    primaryContainer     = Color(0xFF4C1D95),
    secondary            = ColorHoldCube,
    background           = Color(0xFF1E293B),
    onBackground         = Color(0xFFF1F5F9),
    surface              = Color(0xFF263348),
    onSurface            = Color(0xFFF1F5F9),
    surfaceVariant       = Color(0xFF334155),
    outline              = Color(0xFF475569)
)

@Composable
fun ValriRenTheme(content: @Composable () -> Unit) {
    // Typography() here gives Material 3's default type scale.
    MaterialTheme(colorScheme = DarkColorScheme, typography = Typography(), content = content)
}
