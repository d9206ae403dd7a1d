/*
 * Click action that marks its chat for deletion by storing it in the shared pending state,
 * replacing any chat stored there before.
 */
package com.example.lenon

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
internal class DeletePendingChatAction(
    private val chat: DirectChatRow,
    private val pendingDeleteChat: MutableState<DirectChatRow?>
) : () -> Unit {
    override fun invoke() {
        pendingDeleteChat.value = chat
    }
}
