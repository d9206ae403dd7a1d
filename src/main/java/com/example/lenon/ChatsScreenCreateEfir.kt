/*
 * Checks a title typed into the dialog state. It then asks the backend to create the Efir through
 * the create_efir RPC, clears the dialog and reloads the chat list. Any exception is written into
 * message rather than thrown.
 */
package com.example.lenon

import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc

suspend fun chatsScreenCreateEfir(
    efirTitle: androidx.compose.runtime.MutableState<String>,
    message: androidx.compose.runtime.MutableState<String>,
    showCreateEfirDialog: androidx.compose.runtime.MutableState<Boolean>,
    scope: kotlinx.coroutines.CoroutineScope,
    context: android.content.Context,
    showingCachedChats: androidx.compose.runtime.MutableState<Boolean>,
    myLenonId: androidx.compose.runtime.MutableState<String>,
    chats: androidx.compose.runtime.MutableState<List<DirectChatRow>>,
) {
    try {
        val title = efirTitle.value.trim()
        // Length is measured after trimming, so "  ab  " fails. The early return leaves the dialog
        // open and the typed title untouched.
        if (title.length < 3) {
            message.value = "Название Эфира должно быть не короче 3 символов"
            return
        }

        message.value = ""
        SupabaseManager.client.postgrest.rpc(
            function = "create_efir",
            parameters = CreateNamedChatParams(title = title),
        )

        // Reached only when the RPC returns without throwing, so a failed create keeps the dialog
        // and the title.
        efirTitle.value = ""
        showCreateEfirDialog.value = false
        loadProfileAndChats(
            scope = scope,
            context = context,
            message = message,
            showingCachedChats = showingCachedChats,
            myLenonId = myLenonId,
            chats = chats,
        )
    } catch (error: Exception) {
        message.value = "Ошибка создания Эфира: ${error.message}"
    }
}
