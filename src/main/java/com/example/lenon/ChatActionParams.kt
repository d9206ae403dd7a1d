/*
 * Wraps a single chat id, serialized under the key p_chat_id.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatActionParams(
    @SerialName("p_chat_id") val chatId: String
)
