package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Параметры удаления пользователя из кооператива
 */
@Serializable
data class RemoveUserFromCooperativeParams(
    @SerialName("p_chat_id") val chatId: String,
    @SerialName("p_user_id") val userId: String
)
