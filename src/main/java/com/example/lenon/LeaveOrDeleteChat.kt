/*
 * Asks the server's leave_or_delete_chat function to act on this chat, then hides the Efir info
 * screen and goes back; on failure only a fixed error message is shown.
 */
package com.example.lenon

import androidx.compose.runtime.MutableState
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc

internal suspend fun leaveOrDeleteChat(
    chat: DirectChatRow,
    onBack: () -> Unit,
    membersMessage: MutableState<String>,
    showEfirInfoScreen: MutableState<Boolean>
) {
    try {
        // Clears any earlier message before the call.
        membersMessage.value = ""
        SupabaseManager.client.postgrest.rpc(
            function = "leave_or_delete_chat",
            parameters = ChatActionParams(chat.chatId)
        )
        showEfirInfoScreen.value = false
        onBack()
    } catch (exception: Exception) {
        membersMessage.value = "Не удалось удалить Эфир"
    }
}
