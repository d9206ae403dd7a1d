/*
 * Serializable chat row that maps the snake_case fields chat_type, owner_id and lenon_id. Only id
 * is required, and the rest default to null.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PremiumChatRow(
    val id: String,
    val title: String? = null,

    @SerialName("chat_type")
    val chatType: String? = null,

    @SerialName("owner_id")
    val ownerId: String? = null,

    @SerialName("lenon_id")
    val lenonId: String? = null
)
