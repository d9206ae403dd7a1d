/*
 * Wraps saveCooperativeInfo so that any exception it throws becomes an error message in the shared
 * members message state instead of escaping the caller's coroutine.
 */
package com.example.lenon

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState

internal suspend fun saveCooperativeInfoAction(
        context: Context,
        chat: DirectChatRow,
        cooperativeTitle: MutableState<String>,
        membersMessage: MutableState<String>,
        cooperativeAvatarUrl: MutableState<String?>,
        cooperativeAvatarUri: MutableState<Uri?>
    ) {
        try {
            saveCooperativeInfo(
                context = context,
                chat = chat,
                cooperativeTitle = cooperativeTitle,
                membersMessage = membersMessage,
                cooperativeAvatarUrl = cooperativeAvatarUrl,
                cooperativeAvatarUri = cooperativeAvatarUri
            )
        } catch (e: Exception) {
            // Overwrites the shared message; if e.message is null, the string template prints the
            // text null.
            membersMessage.value = "Ошибка сохранения: ${e.message}"
        }
    }
