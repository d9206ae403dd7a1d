/*
 * Removes the given chat through the leave_or_delete_chat RPC, then clears the pending-deletion
 * state and reloads the chat list. Errors are shown through message.
 */
package com.example.lenon

import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc

suspend fun chatsScreenDeleteChat(
    chat: DirectChatRow,
    message: androidx.compose.runtime.MutableState<String>,
    pendingDeleteChat: androidx.compose.runtime.MutableState<DirectChatRow?>,
    scope: kotlinx.coroutines.CoroutineScope,
    context: android.content.Context,
    showingCachedChats: androidx.compose.runtime.MutableState<Boolean>,
    myLenonId: androidx.compose.runtime.MutableState<String>,
    chats: androidx.compose.runtime.MutableState<List<DirectChatRow>>,
) {
    try {
        // Clears any earlier message before the call so a stale error does not linger after
        // success.
        message.value = ""
        SupabaseManager.client.postgrest.rpc(
            function = "leave_or_delete_chat",
            parameters = ChatActionParams(chatId = chat.chatId),
        )
        // Skipped when the RPC throws, so the chat stays pending after a failure.
        pendingDeleteChat.value = null
        loadProfileAndChats(
            scope = scope,
            context = context,
            message = message,
            showingCachedChats = showingCachedChats,
            myLenonId = myLenonId,
            chats = chats,
        )
    } catch (error: Exception) {
        message.value = "Ошибка удаления: ${error.message}"
    }
}
