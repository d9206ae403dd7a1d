/*
 * Adds a user to a cooperative chat by calling a server-side function with the chat id and the
 * typed target id. On success it clears the input, reports success and reloads the member list.
 */
package com.example.lenon

import androidx.compose.runtime.MutableState
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.coroutines.CoroutineScope

internal suspend fun addUserToCooperative(
        chat: DirectChatRow,
        membersMessage: MutableState<String>,
        memberLenonId: MutableState<String>,
        scope: CoroutineScope,
        members: MutableState<List<ChatMemberRow>>
    ) {
        try {
            // Clears any earlier result so a stale message is not shown while the call runs.
            membersMessage.value = ""
            SupabaseManager.client.postgrest.rpc(
                "add_user_to_cooperative_by_lenon_id",
                AddUserToCooperativeParams(
                    chatId = chat.chatId,
                    targetLenonId = memberLenonId.value
                )
            )
            // Runs only when the call did not throw, so after a failure the typed id stays for
            // editing.
            memberLenonId.value = ""
            membersMessage.value = "Участник добавлен"
            loadMembers(scope, chat, members = members, membersMessage = membersMessage)
        } catch (e: Exception) {
            membersMessage.value = "Ошибка добавления: ${e.message}"
        }
    }
