/*
 * Removes a user from a chat through a server RPC. The chat's chatType picks the function: "efir"
 * chats use the efir variant and every other type uses the cooperative one. On success it sets a
 * matching message, closes the removal dialog, clears the pending member and reloads the list
 * through loadMembers.
 */
package com.example.lenon

import androidx.compose.runtime.MutableState
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.coroutines.CoroutineScope

/**
 * UI-событие: удаление участника/подписчика из чата.
 */
suspend fun removeChatMember(
    chat: DirectChatRow,
    target: ChatMemberRow,
    membersMessage: MutableState<String>,
    showRemoveMemberDialog: MutableState<Boolean>,
    memberToRemove: MutableState<ChatMemberRow?>,
    scope: CoroutineScope,
    members: MutableState<List<ChatMemberRow>>
) {
    try {
        // Clears the previous result first, so an old message does not stay on screen while the
        // call runs.
        membersMessage.value = ""

        SupabaseManager.client.postgrest.rpc(
            function = if (chat.chatType == "efir") {
                "remove_user_from_efir"
            } else {
                "remove_user_from_cooperative"
            },
            parameters = RemoveUserFromCooperativeParams(
                chat.chatId,
                target.userId
            )
        )

        membersMessage.value = if (chat.chatType == "efir") {
            "Подписчик удалён"
        } else {
            "Участник удалён"
        }

        showRemoveMemberDialog.value = false
        memberToRemove.value = null
        loadMembers(
            scope = scope,
            chat = chat,
            membersMessage = membersMessage,
            members = members
        )
    } catch (e: Exception) {
        // A failing RPC jumps here before the dialog reset, so the dialog stays open and
        // memberToRemove is kept.
        membersMessage.value = "Ошибка удаления: ${e.message}"
    }
}
