/*
 * Wraps saveEfirInfo, passing the context and the title and avatar states straight through, so any
 * exception it throws becomes an error message in membersMessage rather than reaching the caller.
 */
package com.example.lenon

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState

internal suspend fun saveEfirInfoAction(
    context: Context,
    chat: DirectChatRow,
    efirTitle: MutableState<String>,
    membersMessage: MutableState<String>,
    efirAvatarUrl: MutableState<String?>,
    efirAvatarUri: MutableState<Uri?>
) {
    try {
        saveEfirInfo(
            context = context,
            chat = chat,
            efirTitle = efirTitle,
            membersMessage = membersMessage,
            efirAvatarUrl = efirAvatarUrl,
            efirAvatarUri = efirAvatarUri
        )
    } catch (exception: Exception) {
        // A null exception message is printed as the text null.
        membersMessage.value = "Ошибка сохранения: ${exception.message}"
    }
}
