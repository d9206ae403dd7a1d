/*
 * Saves what the chat info panels edit: the title and avatar of a cooperative or efir chat, and
 * the title and admins-only flag of a branch, each through Supabase RPCs. saveCooperativeInfo and
 * saveEfirInfo both go through saveGroupInfo and differ only in the RPC name, the request builder
 * and the message. The caller's MutableState objects are shared state: the save reads the title
 * from them, writes the uploaded avatar URL back and clears the picked URI. The success message is
 * set only after every RPC has returned, so any thrown failure leaves it unchanged.
 */
package com.example.lenon

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.request.RpcRequestBuilder
import io.github.jan.supabase.postgrest.rpc

// The info panels' saves; they throw, and the …Action wrappers turn failures into messages.

internal suspend fun saveCooperativeInfo(
    context: Context,
    chat: DirectChatRow,
    cooperativeTitle: MutableState<String>,
    membersMessage: MutableState<String>,
    cooperativeAvatarUrl: MutableState<String?>,
    cooperativeAvatarUri: MutableState<Uri?>
) {
    saveGroupInfo(context, chat, "update_cooperative_info", DialogSaveCooperativeInfoRpc, cooperativeTitle, cooperativeAvatarUrl, cooperativeAvatarUri)
    membersMessage.value = "Кооператив сохранён"
}

internal suspend fun saveEfirInfo(
    context: Context,
    chat: DirectChatRow,
    efirTitle: MutableState<String>,
    membersMessage: MutableState<String>,
    efirAvatarUrl: MutableState<String?>,
    efirAvatarUri: MutableState<Uri?>
) {
    saveGroupInfo(context, chat, "update_efir_info", DialogSaveEfirInfoRpc, efirTitle, efirAvatarUrl, efirAvatarUri)
    membersMessage.value = "Эфир сохранён"
}

/**
 * Both callers send UpdateCooperativeInfoParams; only the function name and the request builder
 * tell the cooperative and efir saves apart.
 */
private suspend fun saveGroupInfo(
    context: Context,
    chat: DirectChatRow,
    function: String,
    request: RpcRequestBuilder.() -> Unit,
    title: MutableState<String>,
    avatarUrl: MutableState<String?>,
    avatarUri: MutableState<Uri?>
) {
    val uri = avatarUri.value
    if (uri != null) {
        // A newly picked avatar is uploaded first, so the saved row points at the new file.
        avatarUrl.value = uploadLenonImage(context, uri, "avatars", "chats/${chat.chatId}/avatar.${getImageExtension(context, uri)}")
        // The URI is cleared right after the upload, so a retry after a failed RPC does not upload
        // again and sends the URL already stored in avatarUrl.
        avatarUri.value = null
    }
    // The title is trimmed before sending, and a null avatarUrl is passed as it stands.
    SupabaseManager.client.postgrest.rpc(
        function = function,
        parameters = UpdateCooperativeInfoParams(chat.chatId, title.value.trim(), avatarUrl.value),
        request = request
    )
}

internal suspend fun saveBranchInfo(
    chat: DirectChatRow,
    branchTitle: MutableState<String>,
    membersMessage: MutableState<String>,
    branchAdminsOnly: MutableState<Boolean>
) {
    // A chat without a branchId throws before any RPC is sent.
    val branchId = chat.branchId ?: throw Exception("Ветка не найдена")
    SupabaseManager.client.postgrest.rpc(
        function = "rename_cooperative_branch_v2",
        parameters = CooperativeBranchRenameParam(branchId, branchTitle.value.trim()),
        request = DialogRenameBranchRpc
    )
    // This is a second, separate RPC: if it fails, the rename above has already been applied and
    // no message is set.
    SupabaseManager.client.postgrest.rpc(
        function = "set_cooperative_branch_admins_only_v2",
        parameters = CooperativeBranchAdminsOnlyParam(branchId, branchAdminsOnly.value),
        request = DialogBranchAdminsOnlyRpc
    )
    membersMessage.value = "Ветка сохранена"
}
