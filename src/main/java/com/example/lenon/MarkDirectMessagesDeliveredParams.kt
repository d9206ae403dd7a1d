/*
 * Holds the arguments for marking a chat's messages delivered, serialised under the keys p_chat_id
 * and p_message_ids.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MarkDirectMessagesDeliveredParams(
    @SerialName("p_chat_id")
    val chatId: String,
    @SerialName("p_message_ids")
    val messageIds: List<String>
)
