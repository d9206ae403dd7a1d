/*
 * Holds one serialized hold record, mapping snake_case keys to camelCase properties.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let absent keys decode as null instead of failing.
 */
@Serializable
data class LenonIdHoldRow(
    @SerialName("hold_id") val holdId: String? = null,
    @SerialName("lenon_id") val lenonId: String? = null,
    val category: String? = null,
    @SerialName("price_rub") val priceRub: Int? = null,
    @SerialName("product_id") val productId: String? = null,
    @SerialName("expires_at") val expiresAt: String? = null
)
