package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One member or subscriber from get_chat_members; role is owner, admin, editor, member or
 * subscriber.
 */
@Serializable
data class ChatMemberRow(
    @SerialName("user_id") val userId: String,
    @SerialName("lenon_id") val lenonId: String? = null,
    val username: String? = null,
    @SerialName("avatar_url") val avatarUrl: String? = null,
    val role: String? = null
)
