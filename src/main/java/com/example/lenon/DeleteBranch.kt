/*
 * Deletes the chat's branch via the delete_cooperative_branch_v2 RPC, then hides the branch screen
 * and goes back; on any failure it stays put and reports the error in membersMessage.
 */
package com.example.lenon

import androidx.compose.runtime.MutableState
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc

internal suspend fun deleteBranch(
    chat: DirectChatRow,
    onBack: () -> Unit,
    showBranchInfoScreen: MutableState<Boolean>,
    membersMessage: MutableState<String>
) {
    try {
        // A null branchId throws here and is caught below, so the RPC is never sent.
        val branchId = chat.branchId!!
        SupabaseManager.client.postgrest.rpc(
            function = "delete_cooperative_branch_v2",
            parameters = CooperativeBranchIdParam(branchId)
        )
        showBranchInfoScreen.value = false
        onBack()
    } catch (exception: Exception) {
        membersMessage.value = "Ошибка удаления ветки: ${exception.message}"
    }
}
