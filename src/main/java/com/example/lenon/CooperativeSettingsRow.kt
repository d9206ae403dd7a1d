/*
 * Holds a cooperative's title, avatar URL and branches flag, all optional; a missing
 * branches_enabled key decodes as true.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CooperativeSettingsRow(
    val title: String? = null,
    @SerialName("avatar_url")
    val avatarUrl: String? = null,
    @SerialName("branches_enabled")
    val branchesEnabled: Boolean? = true
)
