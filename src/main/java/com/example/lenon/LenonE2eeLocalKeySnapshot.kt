/*
 * Holds a local E2EE key set as Base64 strings (identity and signed prekey pairs plus a
 * fingerprint), serialized under snake_case JSON names.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When absent, backup_version becomes 1 and created_at_epoch_ms becomes the clock time at
 * construction or decoding.
 */
@Serializable
data class LenonE2eeLocalKeySnapshot(
    @SerialName("identity_private_key")
    val identityPrivateKeyBase64: String,
    @SerialName("identity_public_key")
    val identityPublicKeyBase64: String,
    @SerialName("signed_prekey_private_key")
    val signedPreKeyPrivateKeyBase64: String,
    @SerialName("signed_prekey_public_key")
    val signedPreKeyPublicKeyBase64: String,
    @SerialName("fingerprint")
    val fingerprint: String,
    @SerialName("backup_version")
    val backupVersion: Int = 1,
    @SerialName("created_at_epoch_ms")
    val createdAtEpochMs: Long = System.currentTimeMillis()
)
