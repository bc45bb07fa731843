package app.jallatix

import androidx.compose.ui.geometry.Offset

// Kotlin form of XMindViewportState.java, which calls Offset's mangled members and cannot compile.
data class XMindViewportState(val scale: Float, val panOffset: Offset)
