/*
 * Saves the cooperative settings, then reloads them into the title, avatar URL and branches state.
 * An exception from either step becomes an error message in shared state instead of propagating.
 */
package com.example.lenon

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal suspend fun saveCooperativeAndReload(
    message: MutableState<String>,
    context: Context,
    cooperative: DirectChatRow,
    title: MutableState<String>,
    avatarUrl: MutableState<String>,
    avatarUri: MutableState<Uri?>,
    branchesEnabled: MutableState<Boolean>,
    scope: CoroutineScope
) {
    try {
        message.value = ""
        saveCooperative(context, cooperative, title, message, avatarUrl, avatarUri, branchesEnabled)
        // Runs only after saveCooperative returns without throwing.
        loadCooperativeSettings(scope, cooperative, title, avatarUrl, branchesEnabled)
    } catch (e: Exception) {
        message.value = "Ошибка сохранения: ${e.message}"
    }
}
