/*
 * Holds one device's public end-to-end encryption identity record, with kotlinx.serialization
 * mapping its snake_case field names onto these properties.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fingerprint defaults to null, so input without that field still decodes.
 */
@Serializable
data class MyE2eeIdentityRow(
    @SerialName("device_id") val deviceId: String,
    @SerialName("identity_public_key") val identityPublicKey: String,
    @SerialName("signed_prekey_public_key") val signedPrekeyPublicKey: String,
    @SerialName("signed_prekey_signature") val signedPrekeySignature: String,
    @SerialName("identity_fingerprint") val identityFingerprint: String? = null
)
