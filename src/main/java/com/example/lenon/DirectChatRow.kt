/*
 * Holds one chat record whose snake_case keys are mapped onto Kotlin properties by
 * kotlinx.serialization, with the chat itself, the other user, the latest message and branch
 * settings in one flat row.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only chatId is required, so decoding fails if chat_id is absent. Missing keys take the defaults
 * shown, such as is_readonly becoming false. An explicit JSON null still decodes to null because
 * every other field is nullable, so callers must handle null even for chatType, isReadonly,
 * branchesEnabled and branchAdminsOnly.
 */
@Serializable
data class DirectChatRow(
    @SerialName("chat_id")
    val chatId: String,
    @SerialName("chat_type")
    val chatType: String? = "direct",
    @SerialName("title")
    val title: String? = null,
    @SerialName("chat_lenon_id")
    val chatLenonId: String? = null,
    @SerialName("owner_id")
    val ownerId: String? = null,
    @SerialName("chat_avatar_url")
    val chatAvatarUrl: String? = null,
    @SerialName("is_readonly")
    val isReadonly: Boolean? = false,
    @SerialName("other_user_id")
    val otherUserId: String? = null,
    @SerialName("other_lenon_id")
    val otherLenonId: String? = null,
    @SerialName("other_name")
    val otherName: String? = null,
    @SerialName("last_message")
    val lastMessage: String? = null,
    @SerialName("last_message_time")
    val lastMessageTime: String? = null,
    @SerialName("other_avatar_url")
    val otherAvatarUrl: String? = null,
    @SerialName("branches_enabled")
    val branchesEnabled: Boolean? = true,
    @SerialName("parent_cooperative_id")
    val parentCooperativeId: String? = null,
    @SerialName("branch_id")
    val branchId: String? = null,
    @SerialName("branch_admins_only")
    val branchAdminsOnly: Boolean? = false
)
