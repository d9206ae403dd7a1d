/*
 * Serializable snapshot of one chat's cached message rows under key chat_id; messages default to
 * empty.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DialogMessagesCacheSnapshot(
    @SerialName("chat_id") val chatId: String,
    val messages: List<ChatMessageRow> = emptyList()
)
