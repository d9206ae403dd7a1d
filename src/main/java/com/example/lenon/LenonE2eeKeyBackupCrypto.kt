/*
 * Encrypts a local key snapshot with a password into a Base64 envelope and reverses it.
 * PBKDF2-HMAC-SHA256 derives a key from the password and a random salt, then AES-GCM encrypts the
 * snapshot's JSON under a random IV. The envelope carries the salt, IV, iteration count and
 * ciphertext, plus the snapshot's fingerprint and creation time unencrypted. Decryption rebuilds
 * the key from the envelope's own values, and envelopeToJson and envelopeFromJson turn envelopes
 * into text and back.
 */
package com.example.lenon

import android.util.Base64
import java.security.SecureRandom
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json

/**
 * Password-protected backup of the local keys: the server only ever sees the envelope.
 */
object LenonE2eeKeyBackupCrypto {
    /**
     * Used only for new backups; decryption reads the count from the envelope, so changing this
     * value keeps older envelopes readable.
     */
    private const val ITERATIONS = 120_000
    private const val SALT_BYTES = 16
    /**
     * 12 bytes is the usual GCM nonce length.
     */
    private const val IV_BYTES = 12
    private const val TAG_BITS = 128

    /**
     * Unknown keys are ignored on decoding, and fields left at their defaults are still written on
     * encoding.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    fun encryptSnapshot(
        snapshot: LenonE2eeLocalKeySnapshot,
        password: String
    ): LenonE2eeEncryptedBackupEnvelope {
        // A fresh salt and IV for each call, so backing up the same snapshot twice gives different
        // ciphertexts.
        val random = SecureRandom()
        val salt = ByteArray(SALT_BYTES).also(random::nextBytes)
        val iv = ByteArray(IV_BYTES).also(random::nextBytes)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, deriveKey(password, salt, ITERATIONS), GCMParameterSpec(TAG_BITS, iv))
        val plain = json.encodeToString(LenonE2eeLocalKeySnapshot.serializer(), snapshot)
        // The Java GCM cipher appends the 128-bit tag to the ciphertext, so the tag is stored
        // along with it.
        val ciphertext = cipher.doFinal(plain.toByteArray(Charsets.UTF_8))

        return LenonE2eeEncryptedBackupEnvelope(
            iterations = ITERATIONS,
            saltBase64 = toBase64(salt),
            ivBase64 = toBase64(iv),
            ciphertextBase64 = toBase64(ciphertext),
            fingerprint = snapshot.fingerprint,
            createdAtEpochMs = snapshot.createdAtEpochMs
        )
    }

    fun decryptSnapshot(
        envelope: LenonE2eeEncryptedBackupEnvelope,
        password: String
    ): LenonE2eeLocalKeySnapshot {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(
            Cipher.DECRYPT_MODE,
            deriveKey(password, fromBase64(envelope.saltBase64), envelope.iterations),
            GCMParameterSpec(TAG_BITS, fromBase64(envelope.ivBase64))
        )
        // GCM's tag check is what tells a wrong password apart from a good one.
        val plain = try {
            cipher.doFinal(fromBase64(envelope.ciphertextBase64))
        } catch (e: AEADBadTagException) {
            // Other failures, such as bad Base64 or malformed JSON, propagate unchanged.
            throw IllegalStateException("Неверный пароль для восстановления E2EE ключей", e)
        }
        return json.decodeFromString(LenonE2eeLocalKeySnapshot.serializer(), String(plain, Charsets.UTF_8))
    }

    fun envelopeToJson(envelope: LenonE2eeEncryptedBackupEnvelope): String =
        json.encodeToString(LenonE2eeEncryptedBackupEnvelope.serializer(), envelope)

    fun envelopeFromJson(raw: String): LenonE2eeEncryptedBackupEnvelope =
        json.decodeFromString(LenonE2eeEncryptedBackupEnvelope.serializer(), raw)

    private fun deriveKey(password: String, salt: ByteArray, iterations: Int): SecretKeySpec {
        // 256 bits yields an AES-256 key.
        val spec = PBEKeySpec(password.toCharArray(), salt, iterations, 256)
        val bytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
        return SecretKeySpec(bytes, "AES")
    }

    private fun toBase64(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    private fun fromBase64(text: String): ByteArray = Base64.decode(text, Base64.NO_WRAP)
}
