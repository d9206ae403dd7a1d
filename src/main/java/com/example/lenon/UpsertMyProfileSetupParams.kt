/*
 * Serializes a username and an optional avatar URL, which defaults to null, under p_-prefixed
 * field names.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpsertMyProfileSetupParams(
    @SerialName("p_username")
    val username: String,
    @SerialName("p_avatar_url")
    val avatarUrl: String? = null,
)
