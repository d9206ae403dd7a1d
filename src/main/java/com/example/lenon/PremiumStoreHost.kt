/*
 * Renders the store section: a rounded two-segment tab row choosing between the store and the
 * user's purchases, and a host that shows one store screen according to the current route. Each
 * tab button takes its highlight from comparing the passed tab with its own value, and it reports
 * clicks through a callback without changing any state itself.
 */
package com.example.lenon

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private val PremiumBlack = Color(0xFF000000)
private val PremiumPanel = Color(0xFF0B0B0F)

/**
 * Each button's selected flag compares tab with its own value, so a tab value matching neither
 * leaves both unhighlighted.
 */
@Composable
private fun PremiumSegmentedTabs(
    tab: PremiumRootTab,
    onSelectStore: () -> Unit,
    onSelectPurchases: () -> Unit
) {
    // The 4dp panel padding equals the 4dp gap between buttons, so every edge around the buttons
    // is the same width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(PremiumPanel, RoundedCornerShape(20.dp))
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.Top
    ) {
        PremiumSegmentButton(
            text = "Магазин",
            selected = tab == PremiumRootTab.STORE,
            onClick = onSelectStore
        )
        PremiumSegmentButton(
            text = "Мои покупки",
            selected = tab == PremiumRootTab.MY_PURCHASES,
            onClick = onSelectPurchases
        )
    }
}

/**
 * Declared on RowScope so weight(1f) is available, which splits the row width equally between the
 * buttons.
 */
@Composable
private fun RowScope.PremiumSegmentButton(
    text: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // Remembered so the same source survives recomposition; with indication null there is no
    // ripple, so only the background shows selection.
    val source = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .weight(1f)
            .background(if (selected) PremiumOrange else Color.Transparent, RoundedCornerShape(16.dp))
            .clickable(interactionSource = source, indication = null, onClick = { onClick() })
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        // Selected text turns black to stay readable on the orange fill.
        Text(
            text = text,
            color = if (selected) PremiumBlack else PremiumText,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

@Composable
internal fun PremiumStoreHost(
    route: PremiumStoreRoute,
    onOpenBuyId: () -> Unit,
    onOpenPremium: () -> Unit,
    onReload: () -> Unit,
    currentUserId: String,
    ownedIds: List<OwnedReservedIdRow>,
    onMessage: (String) -> Unit
) {
    when (route) {
        PremiumStoreRoute.MENU -> PremiumStoreMenu(onOpenBuyId, onOpenPremium)
        // Null ids are dropped and duplicates merged; rows with ids a, null, a give the set {a}.
        PremiumStoreRoute.BUY_ID -> PurchaseIdScreen(currentUserId, 0L, ownedIds.mapNotNull { it.lenonId }.toSet(), onMessage)
        PremiumStoreRoute.PREMIUM -> PremiumSubscriptionScreen()
    }
}
