/*
 * Grants or revokes the efir editor role for a subscriber, in the same steps as the cooperative
 * admin toggle. The isEditorRole flag selects the RPC and the success message. A successful call
 * closes the member card dialog, clears selectedMember and reloads the list through loadMembers.
 */
package com.example.lenon

import androidx.compose.runtime.MutableState
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.coroutines.CoroutineScope

/**
 * UI-событие: переключение editor-роли подписчика эфира.
 */
suspend fun toggleEfirEditorRole(
    isEditorRole: Boolean,
    chat: DirectChatRow,
    member: ChatMemberRow,
    membersMessage: MutableState<String>,
    showMemberCardDialog: MutableState<Boolean>,
    selectedMember: MutableState<ChatMemberRow?>,
    scope: CoroutineScope,
    members: MutableState<List<ChatMemberRow>>
) {
    try {
        membersMessage.value = ""

        val function = if (isEditorRole) {
            "demote_efir_editor"
        } else {
            "promote_efir_editor"
        }

        // Both editor functions receive the chat id and the user id in the same parameter type
        // that the cooperative role change uses.
        SupabaseManager.client.postgrest.rpc(
            function = function,
            parameters = UpdateCooperativeMemberRoleParams(
                chat.chatId,
                member.userId
            )
        )

        membersMessage.value = if (isEditorRole) {
            "Editor снят"
        } else {
            "Подписчик назначен editor"
        }

        showMemberCardDialog.value = false
        selectedMember.value = null
        loadMembers(
            scope = scope,
            chat = chat,
            membersMessage = membersMessage,
            members = members
        )
    } catch (e: Exception) {
        // An RPC failure skips the dialog reset, so the card stays open with selectedMember still
        // set.
        membersMessage.value = "Ошибка изменения роли: ${e.message}"
    }
}
