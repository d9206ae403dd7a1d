/*
 * Keeps a pool of one-time EC key pairs, stored as one JSON list in SecureLocalVault under a
 * single key. ensurePreKeys refills the pool to 25 unused keys once fewer than 15 remain.
 * loadUploadablePreKeys runs that refill before picking keys not yet sent. markUploaded and
 * markUsed each load the whole list, change flags and save it back, so no entry is ever removed.
 */
package com.example.lenon

import android.content.Context
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.security.spec.ECGenParameterSpec
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

object PreKeyManager {
    private const val PREF_ONE_TIME_PREKEYS = "one_time_prekeys_pool"
    private const val TARGET_PREKEYS = 25
    private const val MIN_PREKEYS = 15

    /**
     * ignoreUnknownKeys lets stored entries with extra fields still decode, and encodeDefaults
     * writes every flag explicitly.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    fun ensurePreKeys(context: Context): List<LocalOneTimePreKey> {
        val existing = loadPreKeys(context)
        // Counts keys that are not used; uploaded keys still wait on the server, so they count
        // toward the pool.
        val availableCount = existing.count { !it.isUsed }

        // With exactly 15 unused keys the list is returned without writing, and with 14 it is
        // refilled.
        if (availableCount >= MIN_PREKEYS) return existing

        // Always positive past the check above, for example 10 unused keys gives 15 new ones.
        val missing = TARGET_PREKEYS - availableCount
        val next = existing.toMutableList()

        repeat(missing.coerceAtLeast(0)) {
            // Ids follow the list length, used entries included, so with 12 stored entries the
            // next id is prekey_13.
            next += generatePreKey(index = next.size + 1)
        }

        savePreKeys(context, next)
        return next
    }

    fun loadPreKeys(context: Context): List<LocalOneTimePreKey> {
        val raw = SecureLocalVault.getString(context, PREF_ONE_TIME_PREKEYS).orEmpty()
        if (raw.isBlank()) return emptyList()
        // Data that fails to decode is treated as an empty pool.
        return runCatching {
            json.decodeFromString(
                ListSerializer(LocalOneTimePreKey.serializer()),
                raw
            )
        }.getOrDefault(emptyList())
    }

    fun loadUploadablePreKeys(context: Context): List<LocalOneTimePreKey> {
        return ensurePreKeys(context).filter { !it.isUsed && !it.isUploaded }
    }

    fun markUploaded(context: Context, keyIds: List<String>) {
        // An empty id list returns before any read or write.
        if (keyIds.isEmpty()) return
        val next = loadPreKeys(context).map { item ->
            if (keyIds.contains(item.keyId)) item.copy(isUploaded = true) else item
        }
        savePreKeys(context, next)
    }

    fun markUsed(context: Context, keyId: String) {
        // An unknown keyId leaves every entry as it was, but the list is still saved.
        val next = loadPreKeys(context).map { item ->
            if (item.keyId == keyId) item.copy(isUsed = true) else item
        }
        savePreKeys(context, next)
    }

    private fun savePreKeys(context: Context, preKeys: List<LocalOneTimePreKey>) {
        SecureLocalVault.putString(
            context,
            PREF_ONE_TIME_PREKEYS,
            json.encodeToString(ListSerializer(LocalOneTimePreKey.serializer()), preKeys)
        )
    }

    private fun generatePreKey(index: Int): LocalOneTimePreKey {
        // The key pair is made in software on P-256, and its X.509 and PKCS#8 encodings are stored
        // without line breaks.
        val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC)
        generator.initialize(
            ECGenParameterSpec("secp256r1"),
            SecureRandom()
        )
        val pair = generator.generateKeyPair()

        return LocalOneTimePreKey(
            keyId = "prekey_$index",
            publicKeyBase64 = Base64.encodeToString(pair.public.encoded, Base64.NO_WRAP),
            privateKeyBase64 = Base64.encodeToString(pair.private.encoded, Base64.NO_WRAP),
            isUsed = false,
            isUploaded = false
        )
    }
}
