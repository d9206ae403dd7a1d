/*
 * Builds a click handler that records which message was chosen and then opens the message action
 * dialog for it.
 */
package com.example.lenon

import androidx.compose.runtime.MutableState

internal fun SelectMessageAction(
        msg: ChatMessageRow,
        selectedMessageAction: MutableState<ChatMessageRow?>,
        showMessageActionDialog: MutableState<Boolean>
    ): () -> Unit {
        return {
            selectedMessageAction.value = msg
            showMessageActionDialog.value = true
        }
    }
