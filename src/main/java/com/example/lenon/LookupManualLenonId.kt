/*
 * Looks up a six-character ID typed by the user and stores the match in the shared found state.
 * Matches that isInvestorBlocked flags are dropped.
 */
package com.example.lenon

import androidx.compose.runtime.MutableState

internal suspend fun lookupManualLenonId(
    inputId: MutableState<String>,
    onMessage: (String) -> Unit,
    localLoading: MutableState<Boolean>,
    found: MutableState<ReservedLenonIdRow?>
) {
    if (inputId.value.length != 6) {
        onMessage("Lenon ID должен состоять из 6 цифр")
        return
    }

    localLoading.value = true
    found.value = findManualLenonId(inputId.value)
    if (found.value != null && isInvestorBlocked(found.value?.category, found.value?.isInvestorReserved)) {
        found.value = null
    }
    localLoading.value = false
    // This one message covers both a missing ID and an investor-blocked one, since both leave
    // found null.
    if (found.value == null) {
        onMessage("Такой красивый ID не найден или недоступен для приложения")
    }
}
