/*
 * Holds one lenon id, which is serialized under input_lenon_id, without the p_ prefix the other
 * params use.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetEmailByLenonIdParams(
    @SerialName("input_lenon_id") val inputLenonId: String
)
