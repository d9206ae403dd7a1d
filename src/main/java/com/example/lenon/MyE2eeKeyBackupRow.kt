/*
 * Holds one user's key backup record, with kotlinx.serialization mapping its snake_case keys onto
 * these properties.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding needs only userId and payload; the other four fields fall back to null when their keys
 * are absent.
 */
@Serializable
data class MyE2eeKeyBackupRow(
    @SerialName("user_id")
    val userId: String,
    val payload: String,
    @SerialName("key_fingerprint")
    val fingerprint: String? = null,
    @SerialName("backup_version")
    val backupVersion: Int? = null,
    @SerialName("created_at")
    val createdAt: String? = null,
    @SerialName("updated_at")
    val updatedAt: String? = null
)
