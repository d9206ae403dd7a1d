/*
 * Wraps a single cooperative id, serialized under the name p_cooperative_id.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CooperativeIdParam(
    @SerialName("p_cooperative_id")
    val cooperativeId: String
)
