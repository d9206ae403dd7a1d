/*
 * Maps a profile record's username, avatar_url and lenon_id keys onto nullable properties.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so an empty object decodes.
 */
@Serializable
data class MyProfileStateRow(
    val username: String? = null,
    @SerialName("avatar_url")
    val avatarUrl: String? = null,
    @SerialName("lenon_id")
    val lenonId: String? = null
)
