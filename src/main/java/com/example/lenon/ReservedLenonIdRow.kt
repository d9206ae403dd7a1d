/*
 * Holds one reserved-ID record decoded with kotlinx.serialization, with SerialName mapping
 * snake_case keys such as price_rub onto camelCase properties.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field is nullable and defaults to null, so a key missing from the input decodes as null;
 * category and status have no SerialName and match their keys exactly.
 */
@Serializable
data class ReservedLenonIdRow(
    @SerialName("lenon_id") val lenonId: String? = null,
    val category: String? = null,
    @SerialName("price_rub") val priceRub: Int? = null,
    val status: String? = null,
    @SerialName("is_paid") val isPaid: Boolean? = null,
    @SerialName("is_sold") val isSold: Boolean? = null,
    @SerialName("owner_user_id") val ownerUserId: String? = null,
    @SerialName("bound_entity_type") val boundEntityType: String? = null,
    @SerialName("bound_profile_id") val boundProfileId: String? = null,
    @SerialName("bound_chat_id") val boundChatId: String? = null,
    @SerialName("is_investor_reserved") val isInvestorReserved: Boolean? = null
)
