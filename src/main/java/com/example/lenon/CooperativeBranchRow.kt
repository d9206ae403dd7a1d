/*
 * Describes one branch of a cooperative as a decoded row, mapping "out_"-prefixed keys onto Kotlin
 * properties.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to the defaults (null, or false for the two flags), but an explicit null
 * still yields null for those flags; timestamps stay unparsed strings.
 */
@Serializable
data class CooperativeBranchRow(
    @SerialName("out_branch_id") val branchId: String? = null,
    @SerialName("out_cooperative_id") val cooperativeId: String? = null,
    @SerialName("out_branch_chat_id") val branchChatId: String? = null,
    @SerialName("out_title") val title: String? = null,
    @SerialName("out_position") val position: Int? = null,
    @SerialName("out_is_main") val isMain: Boolean? = false,
    @SerialName("out_admins_only") val adminsOnly: Boolean? = false,
    @SerialName("out_created_at") val createdAt: String? = null,
    @SerialName("out_last_message") val lastMessage: String? = null,
    @SerialName("out_last_message_time") val lastMessageTime: String? = null
)
