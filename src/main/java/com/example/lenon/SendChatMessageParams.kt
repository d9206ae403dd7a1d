package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No defaults, so every key is always sent (an absent reply or photo goes as null).
 */
@Serializable
data class SendChatMessageParams(
    @SerialName("p_chat_id") val chatId: String,
    @SerialName("p_content") val content: String,
    @SerialName("p_reply_to_message_id") val replyToMessageId: String?,
    @SerialName("p_image_url") val imageUrl: String?,
    @SerialName("p_file_name") val fileName: String?
)
