/*
 * Holds one pre-key pair as base64 strings, plus used and uploaded flags, stored under snake_case
 * serial names.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both flags default to false, so records decoded without them read as unused and not uploaded.
 */
@Serializable
data class LocalOneTimePreKey(
    @SerialName("key_id") val keyId: String,
    @SerialName("public_key_base64") val publicKeyBase64: String,
    @SerialName("private_key_base64") val privateKeyBase64: String,
    @SerialName("is_used") val isUsed: Boolean = false,
    @SerialName("is_uploaded") val isUploaded: Boolean = false
)
