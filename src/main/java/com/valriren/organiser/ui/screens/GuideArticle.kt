package com.valriren.organiser.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector

/** One Help card: its header and the sections shown when it is open. */
data class GuideArticle(
    val icon: ImageVector,
    val title: String,
    val summary: String,
    val sections: List<GuideSection>,
)

/** A paragraph of a guide, with an optional bold title. */
data class GuideSection(
    val title: String? = null,
    val body: String,
)
