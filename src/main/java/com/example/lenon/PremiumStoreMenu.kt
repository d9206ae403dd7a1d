/*
 * Renders a scrollable menu of two stacked action cards, one that opens ID buying and one that
 * opens the Premium subscription section. PremiumStoreMenu only lays out the cards and passes each
 * of its two callbacks unchanged to one card's button, so navigation stays with the caller.
 * PremiumActionCard draws the shared card look and keeps no state of its own.
 */
package com.example.lenon

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Used as the button's content color, so the label is drawn dark on the accent fill.
 */
private val PremiumBlack = androidx.compose.ui.graphics.Color.Black
private val PremiumPanel = androidx.compose.ui.graphics.Color(0xFF0B0B0F)
private val PremiumStroke = androidx.compose.ui.graphics.Color(0xFF23232C)

@Composable
internal fun PremiumStoreMenu(
    onOpenBuyId: () -> Unit,
    onOpenPremium: () -> Unit
) {
    // verticalScroll comes before padding, so the 16dp inset is part of the scrolled content and
    // moves with the cards.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Both cards use the same button label, so only the callback tells their actions apart.
        PremiumActionCard(
            title = "Покупка ID",
            subtitle = "Введи желаемый Lenon ID или попроси приложение подобрать красивый вариант по стоимости.",
            buttonText = "Открыть",
            onClick = onOpenBuyId
        )

        PremiumActionCard(
            title = "Premium",
            subtitle = "Подписка, статус активности и срок действия. Этот раздел оставляем отдельным от красивых ID.",
            buttonText = "Открыть",
            onClick = onOpenPremium
        )
    }
}

@Composable
private fun PremiumActionCard(
    title: String,
    subtitle: String,
    buttonText: String,
    onClick: () -> Unit
) {
    // Border and background use the same 26dp shape, so the outline and fill follow one rounded
    // outline. The 18dp padding comes after both, so it insets the texts and button inside the
    // drawn card.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, PremiumStroke, RoundedCornerShape(26.dp))
            .background(PremiumPanel, RoundedCornerShape(26.dp))
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = PremiumText,
            style = MaterialTheme.typography.titleLarge
        )

        Text(
            text = subtitle,
            color = PremiumTextSoft,
            style = MaterialTheme.typography.bodyMedium
        )

        // The button keeps its content width because the column aligns children to the start.
        Button(
            onClick = onClick,
            shape = RoundedCornerShape(18.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = PremiumOrange,
                contentColor = PremiumBlack
            )
        ) {
            Text(buttonText)
        }
    }
}
