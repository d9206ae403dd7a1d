/*
 * Holds one recipient device's public key material as decoded from JSON by kotlinx.serialization,
 * with snake_case keys mapped to Kotlin property names.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object missing any key still decodes; an empty object
 * yields found false and all other fields null.
 */
@Serializable
data class RecipientE2eeBundle(
    val found: Boolean = false,
    @SerialName("user_id") val userId: String? = null,
    @SerialName("device_id") val deviceId: String? = null,
    @SerialName("identity_public_key") val identityPublicKey: String? = null,
    @SerialName("signed_prekey_public_key") val signedPreKeyPublicKey: String? = null,
    @SerialName("signed_prekey_signature") val signedPreKeySignature: String? = null,
    @SerialName("identity_fingerprint") val identityFingerprint: String? = null,
    @SerialName("one_time_prekey_id") val oneTimePreKeyId: String? = null,
    @SerialName("one_time_prekey_public_key") val oneTimePreKeyPublicKey: String? = null
)
