/*
 * Holds the small actions and one composable behind picking and buying a purchase ID. Callers pass
 * in shared MutableState holders for the input ID, loading flag, found row and price filter, and
 * these functions read and write them. The lookup, suggestion and checkout functions each start a
 * coroutine on the caller's scope and return at once. Results arrive later through those same
 * state holders and the onMessage callback. PriceFilterRow draws one filter choice whose look
 * follows isSelected.
 */
package com.example.lenon

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Background of an unselected filter row.
 */
private val PremiumPanelSoft = Color(0xFF121218)

/**
 * Border colour of an unselected filter row.
 */
private val PremiumStroke = Color(0xFF23232C)

internal fun onPurchaseIdChanged(state: MutableState<String>, value: String) {
    // Only the normalized form is stored, so the raw typed text never reaches the state.
    state.value = normalizeLenonId(value)
}

internal fun launchLookup(
    scope: CoroutineScope,
    onMessage: (String) -> Unit,
    inputId: MutableState<String>,
    loading: MutableState<Boolean>,
    found: MutableState<ReservedLenonIdRow?>
) {
    // The Job is not returned, so only cancelling the scope stops the lookup.
    scope.launch {
        lookupManualLenonId(inputId, onMessage, loading, found)
    }
}

internal fun launchSuggestion(
    scope: CoroutineScope,
    onMessage: (String) -> Unit,
    loading: MutableState<Boolean>,
    filter: MutableState<PriceFilter>,
    found: MutableState<ReservedLenonIdRow?>,
    inputId: MutableState<String>
) {
    // inputId is passed on together with the filter and found holders.
    scope.launch {
        suggestLenonIdForFilter(filter, onMessage, loading, found, inputId)
    }
}

/**
 * isOwned and investorBlocked are plain Booleans, so the check sees their values from when it was launched,
 * not later changes.
 */
internal fun onBuyRow(
    scope: CoroutineScope,
    normalizedId: String,
    onMessage: (String) -> Unit,
    isOwned: Boolean,
    investorBlocked: Boolean,
    item: ReservedLenonIdRow,
    currentUserId: String,
    context: Context,
    loading: MutableState<Boolean>
) {
    scope.launch {
        holdLenonIdCheckout(normalizedId, isOwned, investorBlocked, item, currentUserId, context, loading, onMessage)
    }
}

/**
 * Each select function overwrites the single filter value, so only one option is active at a time.
 */
internal fun selectAnyPriceFilter(state: MutableState<PriceFilter>) {
    state.value = PriceFilter.ANY
}

internal fun selectUpTo5000(state: MutableState<PriceFilter>) {
    state.value = PriceFilter.UP_TO_5000
}

internal fun selectFrom5000To10000(state: MutableState<PriceFilter>) {
    state.value = PriceFilter.FROM_5000_TO_10000
}

internal fun selectFrom10000(state: MutableState<PriceFilter>) {
    state.value = PriceFilter.FROM_10000
}

@Composable
internal fun PriceFilterRow(
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Border and background use the same 18dp shape so their corners line up. clickable comes
    // before padding, so the padded area also responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                1.dp,
                if (isSelected) PremiumOrange else PremiumStroke,
                RoundedCornerShape(18.dp)
            )
            .background(
                if (isSelected) PremiumOrange.copy(alpha = 0.10f) else PremiumPanelSoft,
                RoundedCornerShape(18.dp)
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The text colour uses the same isSelected switch as the border.
        Text(
            text = text,
            color = if (isSelected) PremiumOrange else PremiumText,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
