/*
 * Creates a cooperative branch from the typed title, then resets the form and reloads the branch
 * list. A title that is too short is rejected before any backend call. Any exception from the RPC
 * or the reload is caught and shown through message instead of being thrown.
 */
package com.example.lenon

import androidx.compose.runtime.MutableState
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.coroutines.CoroutineScope

internal suspend fun createCooperativeBranch(
    cooperative: DirectChatRow,
    branchTitle: MutableState<String>,
    message: MutableState<String>,
    showCreateDialog: MutableState<Boolean>,
    scope: CoroutineScope,
    branches: MutableState<List<CooperativeBranchRow>>
) {
    try {
        val title = branchTitle.value.trim()

        // For example, "  A " trims to "A", which has length 1, so it is rejected without a
        // network call.
        if (title.length < 2) {
            message.value = "Название ветки слишком короткое"
            return
        }

        SupabaseManager.client.postgrest.rpc(
            function = "create_cooperative_branch_v2",
            parameters = CooperativeBranchCreateParam(cooperative.chatId, title)
        )

        // The form is reset only after the RPC returns without throwing, so a failed create keeps
        // the typed title and leaves the dialog open.
        branchTitle.value = ""
        showCreateDialog.value = false

        // This reload runs only after a successful create, so the new branch can appear in the
        // list.
        loadBranches(scope, cooperative, message, branches)
    } catch (error: Exception) {
        message.value = "Ошибка создания ветки: ${error.message}"
    }
}
