/*
 * Encodes a branch id and an admins-only flag under p_-prefixed JSON keys; neither field has a
 * default.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CooperativeBranchAdminsOnlyParam(
    @SerialName("p_branch_id") val branchId: String,
    @SerialName("p_admins_only") val adminsOnly: Boolean
)
