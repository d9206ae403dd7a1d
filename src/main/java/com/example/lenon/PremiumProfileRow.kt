/*
 * Serializable profile row: id is required, while username and lenon_id default to null.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PremiumProfileRow(
    val id: String,
    val username: String? = null,
    @SerialName("lenon_id") val lenonId: String? = null,
)
