/*
 * Renders one chat message row from a list. Its bubble callbacks are wired to shared Compose state
 * holders, so opening an image, replying or long-pressing writes into state owned by the caller.
 */
package com.example.lenon

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class DialogItemContent(
    private val items: List<ChatMessageRow>,
    private val fullscreenImageUrl: MutableState<String?>,
    private val fullscreenImageName: MutableState<String?>,
    private val replyTarget: MutableState<ChatMessageRow?>,
    private val selectedMessageAction: MutableState<ChatMessageRow?>,
    private val showMessageActionDialog: MutableState<Boolean>,
    private val currentUserId: MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the list access throws.
        val m = items[index]
        // A null current user id matches no sender that has a non-null id.
        val mine = m.senderId == currentUserId.value
        MessageBubble(
            m = m,
            mine = mine,
            onOpenImage = { u, name ->
                fullscreenImageUrl.value = u
                fullscreenImageName.value = name
            },
            onReply = { replyTarget.value = m },
            onLongPress = {
                selectedMessageAction.value = m
                showMessageActionDialog.value = true
            },
        )
    }
}
