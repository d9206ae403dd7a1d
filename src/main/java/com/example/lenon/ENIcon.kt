package com.example.lenon

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

// The store's small button icons, drawn with material-icons-core vectors.
enum class ENSymbol(val vector: ImageVector) {
    Search(Icons.Filled.Search),
    Change(Icons.Filled.Refresh)
}

// Tinted with the surrounding content colour, so it follows the button it sits in.
@Composable
fun ENIcon(icon: ENSymbol, contentDescription: String?, modifier: Modifier = Modifier) {
    Icon(imageVector = icon.vector, contentDescription = contentDescription, modifier = modifier)
}
