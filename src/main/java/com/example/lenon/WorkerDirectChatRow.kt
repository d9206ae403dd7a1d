package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The part of a get_my_direct_chats row the worker needs; other columns are ignored when decoding.
 */
@Serializable
data class WorkerDirectChatRow(
    @SerialName("chat_id") val chatId: String,
    @SerialName("last_message") val lastMessage: String? = null,
    @SerialName("last_message_time") val lastMessageTime: String? = null,
    @SerialName("other_name") val otherName: String? = null,
    @SerialName("other_lenon_id") val otherLenonId: String? = null
)
