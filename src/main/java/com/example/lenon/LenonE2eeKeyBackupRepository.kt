/*
 * Keeps a user's E2EE key backup in Supabase: writes go through a server RPC, reads query the
 * e2ee_key_backups table, and the presence check reuses the read.
 */
package com.example.lenon

import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Columns
import io.github.jan.supabase.postgrest.rpc

object LenonE2eeKeyBackupRepository {

    suspend fun upsertBackup(
        envelopeJson: String,
        fingerprint: String,
        backupVersion: Int = 1,
    ) {
        // This call is not wrapped in runCatching, so any exception from the RPC reaches the
        // caller.
        SupabaseManager.client.postgrest.rpc(
            "upsert_my_e2ee_key_backup",
            UpsertMyE2eeKeyBackupParams(
                envelopeJson,
                fingerprint,
                backupVersion,
            ),
        )
    }

    suspend fun fetchMyBackupOrNull(): MyE2eeKeyBackupRow? {
        // Any failure in the query or decoding becomes null, so null means either no row or a
        // failed read.
        return runCatching {
            // The query adds only limit(1), so the result is at most one row; an empty list
            // becomes null through firstOrNull.
            SupabaseManager.client.from("e2ee_key_backups")
                .select(
                    columns = Columns.list(
                        "user_id",
                        "payload",
                        "key_fingerprint",
                        "backup_version",
                        "created_at",
                        "updated_at",
                    ),
                ) { limit(1) }
                .decodeList<MyE2eeKeyBackupRow>()
                .firstOrNull()
        }.getOrNull()
    }

    /**
     * Returns false both when no backup exists and when the read fails.
     */
    suspend fun hasRemoteBackup(): Boolean = fetchMyBackupOrNull() != null
}
