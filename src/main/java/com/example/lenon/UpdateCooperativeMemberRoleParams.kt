/*
 * Pairs a chat id with a user id, serialized under p_-prefixed keys.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateCooperativeMemberRoleParams(
    @SerialName("p_chat_id") val chatId: String,
    @SerialName("p_user_id") val userId: String
)
