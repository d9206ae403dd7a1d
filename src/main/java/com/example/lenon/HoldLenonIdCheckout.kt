/*
 * Checks that a chosen Lenon ID may be bought, places a 30-minute hold for the current user, and
 * opens the checkout page in an external activity. The guards run in a fixed order and stop at the
 * first failure, so an ID this user already owns is reported as owned before the investor or
 * availability checks. The loading flag is set only after the guards pass.
 */
package com.example.lenon

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState

internal suspend fun holdLenonIdCheckout(
    normalized: String,
    isOwned: Boolean,
    investorBlocked: Boolean,
    item: ReservedLenonIdRow,
    currentUserId: String,
    context: Context,
    localLoading: MutableState<Boolean>,
    onMessage: (String) -> Unit
) {
    if (normalized.length != 6) {
        onMessage("Некорректный Lenon ID")
        return
    }
    if (isOwned) {
        onMessage("Этот ID уже куплен этим пользователем")
        return
    }
    if (investorBlocked) {
        onMessage("Этот ID зарезервирован под инвесторов")
        return
    }
    // The ID must have status exactly "available" and no owner; failing either rejects it.
    if (item.status != "available" || item.ownerUserId != null) {
        onMessage("Этот ID сейчас недоступен")
        return
    }

    localLoading.value = true
    try {
        // Hold the ID for 30 minutes while the user pays on the website
        val hold = holdLenonIdForPurchase(normalized, currentUserId, 30)
        // A null hold and a blank hold id both count as failure, and this return still passes
        // through finally, which clears the loading flag.
        if (hold == null || hold.holdId.isNullOrBlank()) {
            onMessage("Не удалось поставить бронь на выбранный ID")
            return
        }

        val checkoutUrl = buildLenonCheckoutPageUrl(hold, currentUserId)
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(checkoutUrl)))
        onMessage("Бронь на Lenon ID $normalized поставлена на 30 минут. Продолжи оплату на странице сайта.")
    } catch (e: Exception) {
        onMessage(e.message ?: "Ошибка открытия страницы оплаты")
    } finally {
        localLoading.value = false
    }
}
