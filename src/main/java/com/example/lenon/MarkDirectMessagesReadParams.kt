/*
 * Serializable arguments for marking messages of one chat read, keyed by server parameter names.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MarkDirectMessagesReadParams(

    @SerialName("p_chat_id")
    val chatId: String,

    @SerialName("p_message_ids")
    val messageIds: List<String>
)
