/*
 * Supports a premium ID screen. It formats prices, IDs and category labels, maps categories to
 * store product ids, and builds a checkout page URL from a hold's details. It also loads the
 * user's profile and owned IDs from Supabase through a table select and RPCs, and wraps reads and
 * writes of Compose MutableState. reloadAll launches in the caller's scope, turns loading on,
 * fills the profile state and then the owned-IDs state in that order, and reports failures through
 * the message state.
 */
package com.example.lenon

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.Locale

private const val LENON_CHECKOUT_PAGE_URL = "https://pay-widget.example/lenon_hidden_checkout_widget.html"
/**
 * A getter rather than a stored value, so it is rebuilt from the client's base URL each time it is
 * read.
 */
private val LENON_CHECKOUT_START_PAYMENT_URL: String get() = "${SupabaseManager.client.supabaseHttpUrl}/functions/v1/create-lenon-payment-page-session"

private val PremiumSacramento = FontFamily(Font(R.font.sacramento_cyrillic))

private val PremiumBlack = Color(0xFF000000)
private val PremiumPanel = Color(0xFF0B0B0F)
private val PremiumPanelSoft = Color(0xFF121218)
private val PremiumStroke = Color(0xFF23232C)
internal val PremiumOrange = Color(0xFFFF8A2A)
private val PremiumOrangeSoft = Color(0xFFB85E17)
internal val PremiumText = Color(0xFFFFFFFF)
internal val PremiumTextSoft = Color(0xFF9A9AA5)

/**
 * ignoreUnknownKeys lets rows carry columns that the row classes do not declare without decoding
 * failing.
 */
private val premiumJson = Json {
    ignoreUnknownKeys = true
}

internal fun buildLenonCheckoutPageUrl(
    hold: LenonIdHoldRow,
    currentUserId: String
): String {
    // Missing hold fields become empty parameters and a null price becomes "0", so the page always
    // receives every key.
    return Uri.parse(LENON_CHECKOUT_PAGE_URL)
        .buildUpon()
        .appendQueryParameter("lenon_id", hold.lenonId.orEmpty())
        .appendQueryParameter("category", hold.category.orEmpty())
        .appendQueryParameter("price_rub", (hold.priceRub ?: 0).toString())
        .appendQueryParameter("hold_id", hold.holdId.orEmpty())
        .appendQueryParameter("user_id", currentUserId)
        .appendQueryParameter("expires_at", hold.expiresAt.orEmpty())
        .appendQueryParameter("start_payment_url", LENON_CHECKOUT_START_PAYMENT_URL)
        .appendQueryParameter("source", "android_app")
        .build()
        .toString()
}

internal fun normalizeLenonId(value: String): String {
    // Keeps digits only and then the first six, so "12-34 567" becomes "123456". Shorter input
    // stays short, so callers must check the length, as findManualLenonId does.
    return value.filter { it.isDigit() }.take(6)
}

internal fun formatRub(value: Int?): String {
    // A null amount gives the placeholder label. For 14990, the reversed string "09941" is chunked
    // into "099" and "41", joined as "099 41", and reversed back to "14 990 ₽".
    val amount = value ?: return "Цена уточняется"
    // Groups the digits in threes from the right, separated by spaces.
    return "${amount.toString().reversed().chunked(3).joinToString(" ").reversed()} ₽"
}

internal fun readableCategory(value: String?): String {
    // Matching trims and lower-cases with Locale.ROOT so the device locale cannot change it.
    // Unmatched values are shown as given, untrimmed, and null shows a dash.
    return when (value?.trim()?.lowercase(Locale.ROOT)) {
        "elite" -> "Категория: Elite"
        "premium" -> "Категория: Premium"
        "medium" -> "Категория: Medium"
        "simple" -> "Категория: Simple"
        "round_status" -> "Категория: Round Status"
        else -> "Категория: ${value ?: "—"}"
    }
}


/**
 * Returns null for any other category, and for round_status at any price other than the three
 * exact amounts listed.
 */
private fun getRuStoreProductId(category: String?, priceRub: Int?): String? {
    return when (category?.trim()?.lowercase(Locale.ROOT)) {
        "pair_repeat" -> "lenon_pair_repeat"
        "triple_repeat" -> "lenon_triple_repeat"
        "all_same" -> "lenon_all_same"
        "sequence" -> "lenon_sequence"
        "palindrome" -> "lenon_palindrome"
        "triple_triple" -> "lenon_triple_triple"
        "double_double_double" -> "lenon_double_double_double"
        "round_status" -> when (priceRub) {
            14990 -> "lenon_round_status_high"
            8500 -> "lenon_round_status_mid"
            3900 -> "lenon_round_status_low"
            else -> null
        }
        else -> null
    }
}

internal fun isInvestorBlocked(category: String?, isInvestorReserved: Boolean?): Boolean {
    val normalizedCategory = category?.trim()?.lowercase(Locale.ROOT)
    // A null reservation flag counts as not reserved, so only the flag being true or the
    // normalised category being "investor" blocks.
    return isInvestorReserved == true || normalizedCategory == "investor"
}

internal fun readableBoundStatus(item: OwnedReservedIdRow): String {
    // boundEntityType wins over status, which is consulted only when the type matches none of the
    // three values.
    return when (item.boundEntityType) {
        "cooperative" -> "Привязан к кооперативу"
        "efir" -> "Привязан к эфиру"
        "user" -> "Привязан к профилю"
        else -> when (item.status) {
            "sold" -> "Куплен, не привязан"
            "bound" -> "Привязан"
            else -> "Неизвестно"
        }
    }
}

private suspend fun loadPremiumProfile(userId: String): PremiumProfileRow? {
    return try {
        // Selects every column of the row whose id matches, then decodes the result as a list and
        // keeps the first element, so no match yields null.
        val result = SupabaseManager.client.from("profiles")
            .select(columns = Columns.ALL) {
                filter {
                    eq("id", userId)
                }
            }
        premiumJson.decodeFromString<List<PremiumProfileRow>>(result.data)
            .firstOrNull()
    } catch (_: Exception) {
        null
    }
}

private suspend fun loadOwnedLenonIds(userId: String): List<OwnedReservedIdRow> {
    return try {
        val result = SupabaseManager.client.postgrest.rpc(
            function = "get_my_owned_reserved_lenon_ids",
            parameters = buildJsonObject {
                put("p_user_id", userId)
            }
        )
        premiumJson.decodeFromString<List<OwnedReservedIdRow>>(result.data)
    } catch (e: Exception) {
        // reloadAll shows the error; an empty list would read as owning no IDs.
        throw e
    }
}

internal suspend fun findManualLenonId(candidate: String): ReservedLenonIdRow? {
    val lenonId = normalizeLenonId(candidate)
    // Input that does not normalise to exactly six digits returns null without a network call.
    if (lenonId.length != 6) return null

    return try {
        val result = SupabaseManager.client.postgrest.rpc(
            function = "search_reserved_lenon_id",
            parameters = buildJsonObject {
                put("p_lenon_id", lenonId)
            }
        )
        premiumJson.decodeFromString<List<ReservedLenonIdRow>>(result.data)
            .firstOrNull()
    } catch (_: Exception) {
        null
    }
}

// One reload for the refresh button and both tabs: the profile and the owned IDs, with the
// loading overlay on while it runs.
internal fun reloadAll(
    userId: String,
    scope: CoroutineScope,
    loadingState: MutableState<Boolean>,
    profileState: MutableState<PremiumProfileRow?>,
    ownedState: MutableState<List<OwnedReservedIdRow>>,
    messageState: MutableState<String>
) {
    // Runs in the caller's scope, so the load is cancelled along with it.
    scope.launch {
        loadingState.value = true
        try {
            profileState.value = loadPremiumProfile(userId)
            // Runs only after the profile load. If it throws, the new profile stays in place while
            // the previous owned list remains.
            ownedState.value = loadOwnedLenonIds(userId)
        } catch (e: Exception) {
            messageState.value = "Ошибка загрузки Premium Lenon: ${e.message}"
        } finally {
            // Clears the overlay on success, on error and on cancellation alike.
            loadingState.value = false
        }
    }
}

/**
 * These helpers only read or write the state's value, and callers observing that state recompose
 * on each write.
 */
internal fun readTab(tabState: MutableState<PremiumRootTab>): PremiumRootTab = tabState.value

internal fun readStoreRoute(storeRouteState: MutableState<PremiumStoreRoute>): PremiumStoreRoute = storeRouteState.value

internal fun writeStoreRoute(storeRouteState: MutableState<PremiumStoreRoute>, route: PremiumStoreRoute) {
    storeRouteState.value = route
}

internal fun writeMessage(messageState: MutableState<String>, text: String) {
    messageState.value = text
}
