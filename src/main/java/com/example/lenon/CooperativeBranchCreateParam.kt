/*
 * Encodes a cooperative id and a title under p_-prefixed JSON keys; both are required when
 * decoding.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CooperativeBranchCreateParam(
    @SerialName("p_cooperative_id") val cooperativeId: String,
    @SerialName("p_title") val title: String
)
