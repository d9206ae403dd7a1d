/*
 * Holds one target user id, which is serialized under the key p_target_user_id.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetUserE2eeBundleParams(
    @SerialName("p_target_user_id") val targetUserId: String
)
