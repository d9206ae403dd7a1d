package com.example.lenon

import androidx.compose.ui.graphics.Color

// The app's dark palette; the same tones as the Premium screens so both parts look alike.
val LenonBackground = Color(0xFF000000)
val LenonPanel = Color(0xFF0B0B0F)
val LenonPanelSoft = Color(0xFF121218)
val LenonStroke = Color(0xFF23232C)
val LenonTextPrimary = Color(0xFFFFFFFF)
val LenonTextSecondary = Color(0xFF9A9AA5)
val LenonOrange = Color(0xFFFF8A2A)
