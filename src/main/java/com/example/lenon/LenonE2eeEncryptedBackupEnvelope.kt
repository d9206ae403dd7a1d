/*
 * Holds an encrypted backup as serializable data: the cipher and key-derivation settings, a Base64
 * salt, IV and ciphertext, a fingerprint, and creation and update times.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fills absent fields from their defaults, so a missing updated_at_epoch_ms becomes the
 * current time, while fields without defaults must be present.
 */
@Serializable
data class LenonE2eeEncryptedBackupEnvelope(
    val version: Int = 1,
    val algorithm: String = "AES-256-GCM",
    val kdf: String = "PBKDF2WithHmacSHA256",
    val iterations: Int,
    @SerialName("salt_base64") val saltBase64: String,
    @SerialName("iv_base64") val ivBase64: String,
    @SerialName("ciphertext_base64") val ciphertextBase64: String,
    val fingerprint: String,
    @SerialName("created_at_epoch_ms") val createdAtEpochMs: Long,
    @SerialName("updated_at_epoch_ms") val updatedAtEpochMs: Long = System.currentTimeMillis(),
)
