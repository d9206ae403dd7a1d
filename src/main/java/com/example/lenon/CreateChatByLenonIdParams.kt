/*
 * Serializable parameter holder whose single ID field is written under the key target_lenon_id.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateChatByLenonIdParams(
    @SerialName("target_lenon_id") val targetLenonId: String,
)
