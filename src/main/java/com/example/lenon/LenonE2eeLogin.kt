package com.example.lenon

import android.content.Context
import android.util.Log

/**
 * Runs after a successful login with the typed password. Failures are logged, never shown: the
 * login itself has already succeeded.
 */
suspend fun restoreOrBackupLenonE2eeKeys(context: Context, accountPassword: String) {
    runCatching {
        // The start bootstrap has usually created fresh local keys already, so the server backup
        // must be allowed to replace them: it holds this account's identity.
        val restore = LenonE2eeKeyBackupManager.restoreKeys(context, accountPassword, overwriteLocalKeys = true)
        Log.d("LENON_E2EE_BACKUP", "restore: $restore")
        if (restore !is LenonE2eeBackupResult.Success) {
            // Nothing restored: make sure keys exist, then back them up unless a backup is there.
            ensureLenonE2eeBootstrap(context)
            val backup = LenonE2eeKeyBackupManager.backupIfMissingOnServer(context, accountPassword)
            Log.d("LENON_E2EE_BACKUP", "backup: $backup")
        }
        LenonE2eeSyncManager.bootstrapAndSync(context)
    }.onFailure { e ->
        Log.e("LENON_E2EE", "restore or backup after login failed", e)
    }
}
