/*
 * Wraps saveBranchInfo so any exception it throws becomes an error message in membersMessage
 * rather than reaching the caller.
 */
package com.example.lenon

import androidx.compose.runtime.MutableState

internal suspend fun saveBranchInfoAction(
    chat: DirectChatRow,
    branchTitle: MutableState<String>,
    membersMessage: MutableState<String>,
    branchAdminsOnly: MutableState<Boolean>
) {
    try {
        saveBranchInfo(
            chat = chat,
            branchTitle = branchTitle,
            membersMessage = membersMessage,
            branchAdminsOnly = branchAdminsOnly
        )
    } catch (exception: Exception) {
        // A null exception message is printed as the text null.
        membersMessage.value = "Ошибка сохранения ветки: ${exception.message}"
    }
}
