/*
 * Serializes a key-backup payload, its fingerprint and a version number that defaults to 1, all
 * under field names prefixed with p_.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpsertMyE2eeKeyBackupParams(
    @SerialName("p_payload")
    val payload: String,
    @SerialName("p_fingerprint")
    val fingerprint: String,
    @SerialName("p_backup_version")
    val backupVersion: Int = 1,
)
