/*
 * Carries a chat id, a title and an optional avatar URL, serialized under p_-prefixed keys;
 * avatarUrl defaults to null.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateCooperativeInfoParams(
    @SerialName("p_chat_id") val chatId: String,
    @SerialName("p_title") val title: String,
    @SerialName("p_avatar_url") val avatarUrl: String? = null
)
