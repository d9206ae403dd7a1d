/*
 * Draws a dark, rounded panel that fills the available width up to 720dp, with a title above the
 * caller's composable content.
 */
package com.example.lenon

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private val PremiumPanel = Color(0xFF0B0B0F)
private val PremiumStroke = Color(0xFF23232C)

@Composable
internal fun PremiumSectionCard(title: String, content: @Composable () -> Unit) {
    // Modifier order matters: widthIn after fillMaxWidth caps the width at 720dp, border and
    // background share one 26dp shape, and padding comes last so the 18dp inset sits inside the
    // outline.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .widthIn(max = 720.dp)
            .border(1.dp, PremiumStroke, RoundedCornerShape(26.dp))
            .background(PremiumPanel, RoundedCornerShape(26.dp))
            .padding(18.dp)
    ) {
        Text(title, color = PremiumText, style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(12.dp))
        // Runs inside this Column, so whatever the caller emits stacks vertically below the title
        // and spacer.
        content()
    }
}
