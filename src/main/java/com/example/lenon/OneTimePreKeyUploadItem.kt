/*
 * Pairs a one-time pre-key's ID with its public key for serialized upload.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoded field names are key_id and public_key, not the Kotlin property names.
 */
@Serializable
data class OneTimePreKeyUploadItem(
    @SerialName("key_id") val keyId: String,
    @SerialName("public_key") val publicKey: String,
)
