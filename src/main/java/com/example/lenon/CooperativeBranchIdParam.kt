/*
 * Holds a single branch id, which kotlinx serialization writes under the key p_branch_id.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CooperativeBranchIdParam(
    @SerialName("p_branch_id") val branchId: String
)
