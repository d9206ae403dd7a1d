/*
 * Leaves or deletes a cooperative chat through a server-side call with the chat id, then closes
 * the info screen and navigates back. A failure only sets an error message.
 */
package com.example.lenon

import androidx.compose.runtime.MutableState
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc

internal suspend fun leaveCooperativeChat(
        chat: DirectChatRow,
        onBack: () -> Unit,
        membersMessage: MutableState<String>,
        showCooperativeInfoScreen: MutableState<Boolean>
    ) {
        try {
            membersMessage.value = ""
            SupabaseManager.client.postgrest.rpc(
                "leave_or_delete_chat",
                ChatActionParams(
                    chatId = chat.chatId
                )
            )
            // Runs only after the call succeeds, so on failure the info screen stays open.
            showCooperativeInfoScreen.value = false
            onBack()
        } catch (e: Exception) {
            membersMessage.value = "Не удалось удалить Кооператив"
        }
    }
