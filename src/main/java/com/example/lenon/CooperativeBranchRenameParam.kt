/*
 * Pairs a branch id with a title, which serialize under the keys p_branch_id and p_title.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CooperativeBranchRenameParam(
    @SerialName("p_branch_id") val branchId: String,
    @SerialName("p_title") val title: String
)
