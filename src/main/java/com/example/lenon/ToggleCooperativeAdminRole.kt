/*
 * Promotes a cooperative member to admin or demotes an admin through a server RPC. The
 * isCoopAdminRole flag describes the member's current role and picks both the function and the
 * message. On success it closes the member card dialog, clears selectedMember and reloads the list
 * through loadMembers. On failure only membersMessage changes.
 */
package com.example.lenon

import androidx.compose.runtime.MutableState
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.coroutines.CoroutineScope

/**
 * UI-событие: переключение admin-роли участника кооператива.
 * После выполнения закрывает диалоги и обновляет список участников.
 */
suspend fun toggleCooperativeAdminRole(
    isCoopAdminRole: Boolean,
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

        // When the flag is true the member is already an admin, so the demote function runs; when
        // it is false the member gets promoted.
        val function = if (isCoopAdminRole) {
            "demote_cooperative_admin"
        } else {
            "promote_cooperative_member_to_admin"
        }

        SupabaseManager.client.postgrest.rpc(
            function = function,
            parameters = UpdateCooperativeMemberRoleParams(
                chat.chatId,
                member.userId
            )
        )

        membersMessage.value = if (isCoopAdminRole) {
            "Админ снят"
        } else {
            "Участник назначен админом"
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
        // The exception text goes into the same message state, and the card dialog and selection
        // stay as they were.
        membersMessage.value = "Ошибка изменения роли: ${e.message}"
    }
}
