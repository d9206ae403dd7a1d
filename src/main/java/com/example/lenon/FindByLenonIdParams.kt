/*
 * Holds one lenon id, which is serialized under the key p_lenon_id rather than lenonId.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FindByLenonIdParams(
    @SerialName("p_lenon_id") val lenonId: String
)
