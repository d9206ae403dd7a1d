/*
 * Carries one device's public identity key, signed prekey with its signature, optional fingerprint
 * and one-time prekeys, serialized under "p_"-prefixed names.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fingerprint and prekey list have defaults, so callers may omit them; default Json settings
 * then leave those fields out of the output.
 */
@Serializable
data class UpsertMyE2eeDeviceBundleParams(
    @SerialName("p_device_id") val deviceId: String,
    @SerialName("p_identity_public_key") val identityPublicKey: String,
    @SerialName("p_signed_prekey_public_key") val signedPreKeyPublicKey: String,
    @SerialName("p_signed_prekey_signature") val signedPreKeySignature: String,
    @SerialName("p_identity_fingerprint") val identityFingerprint: String? = null,
    @SerialName("p_one_time_prekeys") val oneTimePreKeys: List<OneTimePreKeyUploadItem> = emptyList()
)
