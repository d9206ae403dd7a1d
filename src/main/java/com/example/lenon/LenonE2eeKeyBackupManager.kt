/*
 * Backs up this device's identity and signed-prekey key pairs to a server as a password-encrypted
 * copy, and restores them from it. backupKeys reads the four vault entries and the identity bundle
 * fingerprint into a snapshot, encrypts it with the account password, serializes it to JSON and
 * upserts it. restoreKeys takes the reverse path, writes the keys back, then checks the
 * fingerprint. backupIfMissingOnServer uploads only when all local keys exist and no remote backup
 * is reported.
 */
package com.example.lenon

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object LenonE2eeKeyBackupManager {

    /**
     * Vault entry names shared by hasAllLocalKeys, readLocalSnapshotOrThrow and
     * writeLocalSnapshot, so the backup and restore paths address the same four entries.
     */
    private const val PREF_IDENTITY_PRIVATE = "identity_private_key"
    private const val PREF_IDENTITY_PUBLIC = "identity_public_key"
    private const val PREF_SIGNED_PREKEY_PRIVATE = "signed_prekey_private_key"
    private const val PREF_SIGNED_PREKEY_PUBLIC = "signed_prekey_public_key"

    suspend fun backupKeys(
        context: Context,
        accountPassword: String
    ): LenonE2eeBackupResult = withContext(Dispatchers.IO) {
        // Any exception from the read, encrypt, serialize or upsert steps becomes an Error
        // carrying the exception. Its message falls back to the default text when the exception
        // has none.
        runCatching {
            Log.d("LENON_E2EE_BACKUP", "backupKeys start")

            // Throws if any entry is null. Blank strings pass here, although hasAllLocalKeys
            // treats them as missing.
            val snapshot = readLocalSnapshotOrThrow(context)
            Log.d("LENON_E2EE_BACKUP", "snapshot read OK, fingerprint=${snapshot.fingerprint}")

            val envelope = LenonE2eeKeyBackupCrypto.encryptSnapshot(snapshot, accountPassword)
            Log.d("LENON_E2EE_BACKUP", "encrypt OK")

            val json = LenonE2eeKeyBackupCrypto.envelopeToJson(envelope)
            Log.d("LENON_E2EE_BACKUP", "json OK, size=${json.length}")

            // backupVersion is not set where the snapshot is built, so it comes from the default
            // in LenonE2eeLocalKeySnapshot.
            LenonE2eeKeyBackupRepository.upsertBackup(
                json,
                snapshot.fingerprint,
                snapshot.backupVersion
            )
            Log.d("LENON_E2EE_BACKUP", "upsertBackup OK")

            LenonE2eeBackupResult.Success("Backup E2EE ключей сохранён")
        }.getOrElse { error ->
            Log.e("LENON_E2EE_BACKUP", "backupKeys failed", error)
            LenonE2eeBackupResult.Error(
                message = error.message ?: "Не удалось сохранить backup E2EE ключей",
                cause = error
            )
        }
    }

    suspend fun restoreKeys(
        context: Context,
        accountPassword: String,
        overwriteLocalKeys: Boolean = false
    ): LenonE2eeBackupResult = withContext(Dispatchers.IO) {
        runCatching {
            // When overwrite is off and all four entries are non-blank, the server is never
            // contacted. The labelled return leaves the inline runCatching lambda directly,
            // skipping getOrElse.
            if (!overwriteLocalKeys && hasAllLocalKeys(context)) {
                return@withContext LenonE2eeBackupResult.Success(
                    "Локальные E2EE ключи уже есть, восстановление не требуется"
                )
            }

            // A missing server row yields an Error with no cause, which is distinct from the
            // exception path.
            val row = LenonE2eeKeyBackupRepository.fetchMyBackupOrNull()
                ?: return@withContext LenonE2eeBackupResult.Error("Backup E2EE ключей на сервере не найден")

            // Failures in JSON parsing or decryption, such as from a wrong password, are routed to
            // getOrElse like any other exception.
            val envelope = LenonE2eeKeyBackupCrypto.envelopeFromJson(row.payload)
            val snapshot = LenonE2eeKeyBackupCrypto.decryptSnapshot(envelope, accountPassword)

            // The keys are written before the fingerprint check. If the check fails, the restored
            // keys stay in the vault even though an Error is returned.
            writeLocalSnapshot(context, snapshot)

            // The fingerprint is recomputed from the newly written keys with the same call used at
            // backup time, so the two values can be compared directly.
            val restoredIdentity = CryptoIdentityManager.ensureIdentityBundle(context)

            if (restoredIdentity.fingerprint != snapshot.fingerprint) {
                error("Fingerprint после восстановления не совпал")
            }

            LenonE2eeBackupResult.Success("E2EE ключи восстановлены на устройство")
        }.getOrElse { error ->
            LenonE2eeBackupResult.Error(
                message = error.message ?: "Не удалось восстановить E2EE ключи",
                cause = error
            )
        }
    }

    suspend fun backupIfMissingOnServer(
        context: Context,
        accountPassword: String
    ): LenonE2eeBackupResult = withContext(Dispatchers.IO) {
        // These checks sit outside runCatching, so an exception from the vault or from
        // hasRemoteBackup propagates to the caller instead of becoming an Error.
        if (!hasAllLocalKeys(context)) {
            return@withContext LenonE2eeBackupResult.Error("Локальные E2EE ключи не найдены")
        }

        if (LenonE2eeKeyBackupRepository.hasRemoteBackup()) {
            return@withContext LenonE2eeBackupResult.Success("Backup уже существует на сервере")
        }

        backupKeys(context, accountPassword)
    }

    /**
     * Reads all four entries and returns true only when every one is non-null and non-blank.
     */
    fun hasAllLocalKeys(context: Context): Boolean {
        val identityPrivate = SecureLocalVault.getString(
            context,
            PREF_IDENTITY_PRIVATE
        )
        val identityPublic = SecureLocalVault.getString(
            context,
            PREF_IDENTITY_PUBLIC
        )
        val signedPrivate = SecureLocalVault.getString(
            context,
            PREF_SIGNED_PREKEY_PRIVATE
        )
        val signedPublic = SecureLocalVault.getString(
            context,
            PREF_SIGNED_PREKEY_PUBLIC
        )

        return !identityPrivate.isNullOrBlank() &&
                !identityPublic.isNullOrBlank() &&
                !signedPrivate.isNullOrBlank() &&
                !signedPublic.isNullOrBlank()
    }

    private fun readLocalSnapshotOrThrow(context: Context): LenonE2eeLocalKeySnapshot {
        val identityPrivate = SecureLocalVault.getString(
            context,
            PREF_IDENTITY_PRIVATE
        ) ?: error("Не найден identity private key")

        val identityPublic = SecureLocalVault.getString(
            context,
            PREF_IDENTITY_PUBLIC
        ) ?: error("Не найден identity public key")

        val signedPrivate = SecureLocalVault.getString(
            context,
            PREF_SIGNED_PREKEY_PRIVATE
        ) ?: error("Не найден signed prekey private key")

        val signedPublic = SecureLocalVault.getString(
            context,
            PREF_SIGNED_PREKEY_PUBLIC
        ) ?: error("Не найден signed prekey public key")

        // The fingerprint comes from the identity bundle rather than from the four strings read
        // above.
        val bundle = CryptoIdentityManager.ensureIdentityBundle(context)

        return LenonE2eeLocalKeySnapshot(
            identityPrivateKeyBase64 = identityPrivate,
            identityPublicKeyBase64 = identityPublic,
            signedPreKeyPrivateKeyBase64 = signedPrivate,
            signedPreKeyPublicKeyBase64 = signedPublic,
            fingerprint = bundle.fingerprint
        )
    }

    /**
     * Writes the four entries one at a time in a fixed order. A failure partway through leaves the
     * earlier writes in place.
     */
    private fun writeLocalSnapshot(context: Context, snapshot: LenonE2eeLocalKeySnapshot) {
        SecureLocalVault.putString(
            context,
            PREF_IDENTITY_PRIVATE,
            snapshot.identityPrivateKeyBase64
        )

        SecureLocalVault.putString(
            context,
            PREF_IDENTITY_PUBLIC,
            snapshot.identityPublicKeyBase64
        )

        SecureLocalVault.putString(
            context,
            PREF_SIGNED_PREKEY_PRIVATE,
            snapshot.signedPreKeyPrivateKeyBase64
        )

        SecureLocalVault.putString(
            context,
            PREF_SIGNED_PREKEY_PUBLIC,
            snapshot.signedPreKeyPublicKeyBase64
        )
    }
}
