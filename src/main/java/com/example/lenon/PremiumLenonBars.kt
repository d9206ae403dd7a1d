/*
 * Builds the premium screen's top header and bottom action bar, and decides where back navigation
 * goes. The header's two-segment switch writes the chosen PremiumRootTab into the shared tabState.
 * The action row's back button reads that same tabState together with storeRouteState, so an open
 * store sub-page drops back to the store menu before the screen itself is left. The refresh button
 * passes the caller's userId, scope and the loading, profile, owned and message states to
 * reloadAll, which is how new data reaches the rest of the screen. The file also keeps a fixed
 * list of payment methods and the set of values an invoice request carries.
 */
package com.example.lenon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * Pairs a list position with an accent color, a code string used as the method's identifier, and a
 * human-readable label.
 */
private data class PayMethod(val index: Int, val color: Color, val code: String, val name: String)

/**
 * Bundles the operation, target user and email, plan, amount, payment method code and invoice code
 * into one value.
 */
private data class IssueInvoiceRequest(
    val operation: String,
    val target_user_id: String,
    val target_email: String,
    val plan: String,
    val amount_usd: Double,
    val payment_method: String,
    val invoice_code: String
)

/**
 * Formats the current instant in UTC with the ISO offset pattern, so the zero offset is printed as
 * Z rather than +00:00.
 */
private fun nowIso(): String = OffsetDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

private val PremiumSacramento = FontFamily(Font(R.font.sacramento_cyrillic))

private val PremiumBlack = Color(0xFF000000)

private val PremiumPanel = Color(0xFF0B0B0F)

private val PremiumGreenTop = Color(0xFF00D11D)

private val PremiumGreenBottom = Color(0xFF004508)

/**
 * Each entry's index equals its position in the list, 0 through 9, so PayMethods[i].index == i
 * holds for every entry.
 */
private val PayMethods = listOf(
    PayMethod(0, Color(0xFF13C1A3), "USDT_TRC20", "Crypto payment • USDT TRC20"),
    PayMethod(1, Color(0xFFFF9D2A), "OKX_UID", "Crypto payment • OKX"),
    PayMethod(2, Color(0xFFFF8A4E), "BINANCE_PAY_ID", "Crypto payment • Binance Pay"),
    PayMethod(3, Color(0xFF5BD4C4), "JETTON", "Crypto payment • Jetton"),
    PayMethod(4, Color(0xFF009C52), "Shamcash", "Local payment • Shamcash"),
    PayMethod(5, Color(0xFFFFC107), "Syriatel_Cash", "Local payment • Syriatel Cash"),
    PayMethod(6, Color(0xFFFF7043), "MTN", "Local payment • MTN Cash"),
    PayMethod(7, Color(0xFFF44336), "Sham_Kerzdan", "Local payment • Sham Kerzdan"),
    PayMethod(8, Color(0xFFFFB300), "AlHaram", "Local payment • AlHaram"),
    PayMethod(9, Color(0xFF4CE27C), "Syriatel", "Local payment • Syriatel")
)

// Inside a store sub-page, back returns to the store menu; otherwise it leaves the screen.
internal fun handleBack(
    onBack: () -> Unit,
    tabState: MutableState<PremiumRootTab>,
    storeRouteState: MutableState<PremiumStoreRoute>
) {
    // Both checks are needed: storeRouteState can still hold a sub-route while the purchases tab
    // is showing, and without the tab check back would silently reset that hidden route instead of
    // leaving the screen.
    if (tabState.value == PremiumRootTab.STORE && storeRouteState.value != PremiumStoreRoute.MENU) {
        storeRouteState.value = PremiumStoreRoute.MENU
    } else {
        onBack()
    }
}

@Composable
internal fun PremiumLenonHeader(tabState: MutableState<PremiumRootTab>) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(PremiumBlack)
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Lenon",
            color = PremiumText,
            fontSize = 48.sp,
            fontFamily = PremiumSacramento
        )
        Spacer(Modifier.height(6.dp))
        Text("Premium Lenon", color = PremiumText, style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.height(14.dp))
        // Reading tabState.value during composition subscribes the header to it, so the segments
        // redraw whenever either click handler changes the tab.
        PremiumSegmentedTabs(
            selected = tabState.value,
            onStore = { tabState.value = PremiumRootTab.STORE },
            onMyPurchases = { tabState.value = PremiumRootTab.MY_PURCHASES }
        )
    }
}

@Composable
internal fun PremiumActionRow(
    onBack: () -> Unit,
    userId: String,
    scope: kotlinx.coroutines.CoroutineScope,
    tabState: MutableState<PremiumRootTab>,
    storeRouteState: MutableState<PremiumStoreRoute>,
    loading: MutableState<Boolean>,
    profile: MutableState<PremiumProfileRow?>,
    owned: MutableState<List<OwnedReservedIdRow>>,
    message: MutableState<String>
) {
    // navigationBarsPadding insets the row by the system navigation bar height before the extra
    // 16dp, keeping both buttons clear of the gesture area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(PremiumBlack)
            .navigationBarsPadding()
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Applies the same rule as handleBack: a store sub-page returns to MENU, while anything
        // else calls onBack.
        Button(
            onClick = {
                if (tabState.value == PremiumRootTab.STORE && storeRouteState.value != PremiumStoreRoute.MENU) {
                    storeRouteState.value = PremiumStoreRoute.MENU
                } else {
                    onBack()
                }
            },
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(18.dp),
            colors = ButtonDefaults.buttonColors(containerColor = PremiumPanel, contentColor = PremiumText)
        ) { PremiumLenonLabels.backButtonLabel(this) }
        // Each press starts another reload through the shared scope; the results arrive only
        // through the states passed in.
        Button(
            onClick = { reloadAll(userId, scope, loading, profile, owned, message) },
            modifier = Modifier.weight(1f),
            shape = RoundedCornerShape(18.dp),
            colors = ButtonDefaults.buttonColors(containerColor = PremiumOrange, contentColor = PremiumBlack)
        ) { PremiumLenonLabels.refreshButtonLabel(this) }
    }
}

@Composable
private fun PremiumSegmentedTabs(selected: PremiumRootTab, onStore: () -> Unit, onMyPurchases: () -> Unit) {
    // The 3dp padding inside the clipped 46dp track leaves the tabs 40dp tall, inset from the
    // rounded edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(Color(0xFF19130E))
            .padding(3.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each tab's selected flag is derived from the single selected value, so at most one of
        // the two segments is marked selected at a time.
        Tab("Магазин", selected == PremiumRootTab.STORE, Modifier.weight(1f), onStore)
        Tab("Мои покупки", selected == PremiumRootTab.MY_PURCHASES, Modifier.weight(1f), onMyPurchases)
    }
}
