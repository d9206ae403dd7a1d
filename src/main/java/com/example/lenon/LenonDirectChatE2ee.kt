/*
 * Encrypts a direct-chat text for one recipient using an ephemeral ECDH agreement on P-256 and
 * AES-GCM, and reverses it. encrypt makes a fresh key pair for each message and agrees a secret
 * with the recipient's X.509-encoded public key. That secret becomes the AES key, and the
 * ephemeral public key, IV and ciphertext go as Base64 into JSON behind a marker prefix. decrypt
 * strips the prefix, parses the JSON and repeats the agreement using the recipient's private key.
 * Apart from the constants and the JSON settings, no state is kept between calls.
 */
package com.example.lenon

import android.util.Base64
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.ECGenParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.text.Charsets
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object LenonDirectChatE2ee {
    private const val CURVE = "secp256r1"
    private const val KEY_ALGORITHM = "EC"
    private const val AES_TRANSFORMATION = "AES/GCM/NoPadding"
    private const val GCM_TAG_BITS = 128
    /**
     * isEncryptedPayload only checks for this marker, so a string with the prefix but malformed
     * JSON still passes and fails later in decrypt.
     */
    private const val PREFIX = "LENON_E2EE::"

    @Serializable
    private data class Payload(
        val epk: String,
        val iv: String,
        val ct: String
    )

    /**
     * With ignoreUnknownKeys, payloads with extra fields still parse, but a missing epk, iv or ct
     * throws.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    fun isEncryptedPayload(text: String): Boolean {
        return text.startsWith(PREFIX)
    }

    fun encrypt(
        plainText: String,
        recipientIdentityPublicKeyBase64: String,
        senderIdentityPrivateKey: PrivateKey
    ): String {
        val recipientPublicKey = decodePublicKey(recipientIdentityPublicKeyBase64)
        val generator = KeyPairGenerator.getInstance(KEY_ALGORITHM)
        generator.initialize(ECGenParameterSpec(CURVE), SecureRandom())
        val ephemeralKeyPair = generator.generateKeyPair()
        val ecdhSecret = deriveSharedSecret(
            privateKey = ephemeralKeyPair.private,
            publicKey = recipientPublicKey
        )

        val cipher = Cipher.getInstance(AES_TRANSFORMATION)
        // A P-256 ECDH secret is 32 bytes, so copyOf(32) leaves it unchanged and gives an AES-256
        // key.
        val secretKey = SecretKeySpec(ecdhSecret.copyOf(32), "AES")
        // No IV is passed, so the cipher creates a random one, which is read back through
        // cipher.iv for the payload.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        val cipherText = cipher.doFinal(plainText.toByteArray(Charsets.UTF_8))

        val payload = Payload(
            epk = Base64.encodeToString(ephemeralKeyPair.public.encoded, Base64.NO_WRAP),
            iv = Base64.encodeToString(cipher.iv, Base64.NO_WRAP),
            ct = Base64.encodeToString(cipherText, Base64.NO_WRAP)
        )

        // Only the ephemeral key takes part in the key agreement; senderIdentityPrivateKey is not used.
        return PREFIX + json.encodeToString(payload)
    }

    fun decrypt(payloadText: String, recipientIdentityPrivateKey: PrivateKey): String {
        // If the text has no prefix, removePrefix returns it unchanged, and parsing then fails
        // unless the text is bare payload JSON.
        val raw = payloadText.removePrefix(PREFIX)
        val payload = json.decodeFromString<Payload>(raw)

        val senderEphemeralPublic = decodePublicKey(payload.epk)
        val ecdhSecret = deriveSharedSecret(
            privateKey = recipientIdentityPrivateKey,
            publicKey = senderEphemeralPublic
        )
        val cipher = Cipher.getInstance(AES_TRANSFORMATION)
        val secretKey = SecretKeySpec(ecdhSecret.copyOf(32), "AES")
        val spec = GCMParameterSpec(GCM_TAG_BITS, Base64.decode(payload.iv, Base64.NO_WRAP))
        cipher.init(Cipher.DECRYPT_MODE, secretKey, spec)
        // GCM checks the tag here and throws if the key is wrong or the iv or ct was altered.
        val plain = cipher.doFinal(Base64.decode(payload.ct, Base64.NO_WRAP))
        return String(plain, Charsets.UTF_8)
    }

    /**
     * Either role order gives the same secret, so the ephemeral-private/recipient-public pair in
     * encrypt matches the recipient-private/ephemeral-public pair in decrypt.
     */
    private fun deriveSharedSecret(privateKey: PrivateKey, publicKey: PublicKey): ByteArray {
        val agreement = KeyAgreement.getInstance("ECDH")
        agreement.init(privateKey)
        agreement.doPhase(publicKey, true)
        return agreement.generateSecret()
    }

    private fun decodePublicKey(base64: String): PublicKey {
        val encoded = Base64.decode(base64, Base64.NO_WRAP)
        val keySpec = X509EncodedKeySpec(encoded)
        val keyFactory = KeyFactory.getInstance(KEY_ALGORITHM)
        return keyFactory.generatePublic(keySpec)
    }
}
