/*
 * Serializes a cooperative id together with an enabled flag, under the serial names
 * p_cooperative_id and p_enabled.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CooperativeBranchesEnabledParam(
    @SerialName("p_cooperative_id")
    val cooperativeId: String,
    @SerialName("p_enabled")
    val enabled: Boolean
)
