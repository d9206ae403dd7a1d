/*
 * Fetches a suggested ID for the current price filter, drops it if it is investor-blocked as the
 * manual lookup does, and on success copies it into the shared input state.
 */
package com.example.lenon

import androidx.compose.runtime.MutableState

internal suspend fun suggestLenonIdForFilter(
    filter: MutableState<PriceFilter>,
    onMessage: (String) -> Unit,
    localLoading: MutableState<Boolean>,
    found: MutableState<ReservedLenonIdRow?>,
    inputId: MutableState<String>
) {
    localLoading.value = true
    found.value = suggestLenonId(filter.value)
    if (found.value != null && isInvestorBlocked(found.value?.category, found.value?.isInvestorReserved)) {
        found.value = null
    }
    localLoading.value = false
    if (found.value == null) {
        onMessage("По этому фильтру пока нет доступных красивых ID")
    } else {
        inputId.value = found.value?.lenonId ?: ""
    }
}
