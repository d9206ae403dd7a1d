/*
 * Row decoded by parseProfileLookup: id is required; absent lenon_id, username or avatar_url
 * become null.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProfileLookupRow(
    val id: String,
    @SerialName("lenon_id") val lenonId: String? = null,
    val username: String? = null,
    @SerialName("avatar_url") val avatarUrl: String? = null,
)
