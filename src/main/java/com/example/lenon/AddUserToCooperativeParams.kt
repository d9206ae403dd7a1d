/*
 * Holds a chat id and a target Lenon id; kotlinx.serialization writes them under the keys
 * p_chat_id and p_target_lenon_id.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddUserToCooperativeParams(
    @SerialName("p_chat_id") val chatId: String,
    @SerialName("p_target_lenon_id") val targetLenonId: String
)
