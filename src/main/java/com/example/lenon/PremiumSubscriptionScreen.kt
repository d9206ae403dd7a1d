/*
 * Lays out the premium subscription screen as a scrolling column with one titled section card
 * whose body is PremiumLenonLabels.premiumSubscriptionText. Alongside it are two card styles on
 * the same dark palette: a section card with no title, and a bordered two-line row that reacts to
 * taps.
 */
package com.example.lenon

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Premium palette and the cards and rows that draw the premium subscription layout.

private val PremiumPanel = Color(0xFF0B0B0F)

private val PremiumPanelSoft = Color(0xFF121218)

private val PremiumStroke = Color(0xFF23232C)

@Composable
internal fun PremiumSubscriptionScreen() {
    // Scroll comes before padding, so the 16dp inset scrolls with the cards instead of staying
    // fixed at the edges. Spacing of 14dp applies between direct children only.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The shared card adds the title, a 12dp gap and a 720dp width cap.
        // premiumSubscriptionText must be a composable lambda with no parameters to fit its
        // content slot.
        PremiumSectionCard(
            title = "Premium",
            content = PremiumLenonLabels.premiumSubscriptionText
        )
    }
}

@Composable
private fun PremiumSectionCardNoTitle(
    content: @Composable () -> Unit
) {
    // Draws the same frame as PremiumSectionCard (26dp stroke and fill, 720dp cap, 18dp inset) but
    // with no title or spacer, so the content starts right at the top inset.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .widthIn(max = 720.dp)
            .border(1.dp, PremiumStroke, RoundedCornerShape(26.dp))
            .background(PremiumPanel, RoundedCornerShape(26.dp))
            .padding(18.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        content()
    }
}

@Composable
internal fun BindTargetRow(title: String, subtitle: String, onClick: () -> Unit) {
    // clickable sits before padding, so the whole 14dp inset area takes taps, not only the text.
    // The 18dp corners and softer fill set this row apart from the 26dp section cards.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, PremiumStroke, RoundedCornerShape(18.dp))
            .background(PremiumPanelSoft, RoundedCornerShape(18.dp))
            .clickable { onClick() }
            .padding(14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(title, color = PremiumText, style = MaterialTheme.typography.titleMedium)
        // A 4dp gap keeps the title and subtitle reading as one item.
        Spacer(Modifier.height(4.dp))
        Text(subtitle, color = PremiumTextSoft, style = MaterialTheme.typography.bodySmall)
    }
}
