package com.example.lenon

import androidx.compose.runtime.MutableState
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Reloads the member list in the background; the callers only start it. Members come before the
 * message, the order of the one positional caller.
 */
internal fun loadMembers(
    scope: CoroutineScope,
    chat: DirectChatRow,
    members: MutableState<List<ChatMemberRow>>,
    membersMessage: MutableState<String>
): Job = scope.launch {
    try {
        // A branch has no member list of its own: its members are the cooperative's.
        members.value = SupabaseManager.client.postgrest.rpc(
            function = "get_chat_members",
            parameters = ChatActionParams(chat.parentCooperativeId ?: chat.chatId),
            request = DialogLoadMembersRpc
        ).decodeList<ChatMemberRow>()
    } catch (e: Exception) {
        membersMessage.value = "Ошибка загрузки участников: ${e.message}"
    }
}
