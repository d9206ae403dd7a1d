/*
 * Serializable parameter holder whose single title field is written under the key p_title.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateNamedChatParams(
    @SerialName("p_title") val title: String
)
