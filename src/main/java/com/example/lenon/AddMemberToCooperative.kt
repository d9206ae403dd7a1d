/*
 * Adds a member to a cooperative chat through a backend RPC given the chat id and the typed id,
 * reports status through shared Compose state, and reloads members on success.
 */
package com.example.lenon

import androidx.compose.runtime.MutableState
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.coroutines.CoroutineScope

private suspend fun addMemberToCooperative(
    cooperative: DirectChatRow,
    message: MutableState<String>,
    memberLenonId: MutableState<String>,
    scope: CoroutineScope,
    members: MutableState<List<ChatMemberRow>>
) {
    try {
        message.value = ""
        SupabaseManager.client.postgrest.rpc(
            function = "add_user_to_cooperative_by_lenon_id",
            parameters = AddUserToCooperativeParams(cooperative.chatId, memberLenonId.value)
        )
        // Reached only if the RPC did not throw, so a failed call keeps the typed id.
        memberLenonId.value = ""
        message.value = "Участник добавлен"
        loadMembers(scope, cooperative, members, message)
    } catch (e: Exception) {
        message.value = "Ошибка добавления: ${e.message}"
    }
}
