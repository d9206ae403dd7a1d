/*
 * Serializes an online flag and an optional active chat id, which defaults to null, under
 * p_-prefixed field names.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpsertMyPresenceParams(
    @SerialName("p_is_online")
    val isOnline: Boolean,
    @SerialName("p_active_chat_id")
    val activeChatId: String? = null,
)
