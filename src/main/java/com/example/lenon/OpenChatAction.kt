/*
 * Click action that passes its captured chat to the onOpenChat callback.
 */
package com.example.lenon

@Suppress("FunctionName")
internal class OpenChatAction(
    private val onOpenChat: (DirectChatRow) -> Unit,
    private val chat: DirectChatRow
) : () -> Unit {
    override fun invoke() {
        onOpenChat(chat)
    }
}
