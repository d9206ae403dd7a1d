/*
 * Shows the chat at the given index as a ChatRow, wrapping its open and delete handlers in action
 * objects that are remembered per chat, so recompositions showing the same chat reuse the same
 * handler instances.
 */
package com.example.lenon

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// Content of one chat entry in the chats list.
@Composable
internal fun LazyItemScope.ChatItemContent(
    items: List<DirectChatRow>,
    index: Int,
    onOpenChat: (DirectChatRow) -> Unit,
    pendingDeleteChat: MutableState<DirectChatRow?>
) {
    // The index must be within items, or this throws.
    val chat = items[index]

    ChatRow(
        chat = chat,
        onOpen = remember(onOpenChat, chat) { OpenChatAction(onOpenChat, chat) },
        onDeleteClick = remember(chat) { DeletePendingChatAction(chat, pendingDeleteChat) }
    )
}
