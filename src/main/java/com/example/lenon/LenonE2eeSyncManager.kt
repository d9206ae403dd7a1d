/*
 * Publishes this device's end-to-end encryption keys to the Supabase backend. It first prepares
 * local key state, then sends the identity key, signed pre-key with its signature, fingerprint and
 * any not-yet-uploaded one-time pre-keys in a single RPC call. After that call returns, it flags
 * those pre-keys as uploaded.
 */
package com.example.lenon

import android.content.Context
import android.util.Log
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc

object LenonE2eeSyncManager {
    /**
     * Runs the local bootstrap before the upload. If the sync throws, the exception propagates and
     * the bootstrap state is not returned.
     */
    suspend fun bootstrapAndSync(context: Context): LenonLocalE2eeState {
        val state = ensureLenonE2eeBootstrap(context)
        syncCurrentDeviceBundle(context)
        return state
    }

    suspend fun syncCurrentDeviceBundle(context: Context) {
        // Fails before any key is loaded or created when no user is signed in.
        val hasSession = SupabaseManager.client.auth.currentSessionOrNull() != null
        if (!hasSession) {
            throw IllegalStateException("Нет активной сессии Supabase")
        }

        val deviceId = LenonDeviceManager.getOrCreateDeviceId(context)
        val bundle = CryptoIdentityManager.ensureIdentityBundle(context)
        // Holds only pre-keys still pending upload, so an empty list sends no one-time keys but
        // still refreshes the identity and signed pre-key.
        val uploadable = PreKeyManager.loadUploadablePreKeys(context)

        val params = UpsertMyE2eeDeviceBundleParams(
            deviceId = deviceId,
            identityPublicKey = bundle.identityPublicKeyBase64,
            signedPreKeyPublicKey = bundle.signedPreKeyPublicBase64,
            signedPreKeySignature = bundle.signedPreKeySignatureBase64,
            identityFingerprint = bundle.fingerprint,
            oneTimePreKeys = uploadable.map {
                OneTimePreKeyUploadItem(
                    keyId = it.keyId,
                    publicKey = it.publicKeyBase64,
                )
            }
        )

        Log.d("LENON_E2EE", "syncCurrentDeviceBundle start: deviceId=$deviceId uploadablePreKeys=${uploadable.size}")

        // If this call throws, the method exits here and the same pending pre-keys are loaded and
        // sent again on the next sync.
        SupabaseManager.client.postgrest.rpc(
            function = "upsert_my_e2ee_device_bundle",
            parameters = params
        )

        // Only after the server accepted the bundle are the pre-keys flagged as uploaded
        PreKeyManager.markUploaded(context, uploadable.map { it.keyId })

        Log.d(
            "LENON_E2EE",
            "device bundle synced: deviceId=$deviceId uploadedPreKeys=${uploadable.size}"
        )
    }
}
