/*
 * Loads the user's cooperative and efir chats into Compose state as bind targets, raising
 * dialogLoading for the duration.
 */
package com.example.lenon

import androidx.compose.runtime.MutableState

suspend fun loadOwnedTargets(
currentUserId: String,
selected: OwnedReservedIdRow,
onMessage: (String) -> Unit,
dialogLoading: MutableState<Boolean>,
cooperativeTargets: MutableState<List<PremiumChatRow>>,
efirTargets: MutableState<List<PremiumChatRow>>,
bindTargetForId: MutableState<OwnedReservedIdRow?>
) {
dialogLoading.value = true

try {
cooperativeTargets.value =
loadOwnedChats(
currentUserId,
"cooperative"
)

efirTargets.value =
loadOwnedChats(
currentUserId,
"efir"
)

// Assigned last, so the selected ID becomes the bind target only when both lists loaded; if either
// load throws, it keeps its previous value.
bindTargetForId.value = selected
} catch (e: Exception) {
onMessage(
e.message ?: "Ошибка загрузки целей привязки"
)
} finally {
// Cleared in finally so the loading flag drops on success and failure alike.
dialogLoading.value = false
}
}
