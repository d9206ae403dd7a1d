/*
 * Builds a click handler that marks the given message as the reply target.
 */
package com.example.lenon

import androidx.compose.runtime.MutableState

internal fun ReplyToMessageAction(
        msg: ChatMessageRow,
        replyTarget: MutableState<ChatMessageRow?>
    ): () -> Unit {
        return {
            replyTarget.value = msg
        }
    }
