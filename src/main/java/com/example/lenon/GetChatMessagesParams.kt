/*
 * Holds one chat id, which is serialized under the key p_chat_id rather than chatId.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetChatMessagesParams(
    @SerialName("p_chat_id") val chatId: String
)
