/*
 * Serializes an id plus a list of direct chat rows; a missing key decodes to its empty default.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatsCacheSnapshot(
    @SerialName("my_lenon_id")
    val myLenonId: String = "",
    @SerialName("chats")
    val chats: List<DirectChatRow> = emptyList()
)
