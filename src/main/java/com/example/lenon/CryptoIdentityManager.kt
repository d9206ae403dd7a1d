/*
 * Creates, stores and reads back two elliptic-curve key pairs for this device: an identity pair
 * and a signed prekey pair, each kept as Base64 text under four vault keys. ensureIdentityBundle
 * reuses the four stored strings when all are present. Otherwise it generates both pairs and
 * writes all four. In both cases it then signs the prekey's public key with the identity private
 * key and adds a SHA-256 fingerprint of the identity public key. The getters turn stored strings
 * back into key objects, with public keys in X.509 form and private keys in PKCS#8 form.
 */
package com.example.lenon

import android.content.Context
import android.util.Base64
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec

object CryptoIdentityManager {
    /**
     * Writes and reads use these same names, so renaming one stops earlier stored values from
     * being found.
     */
    private const val PREF_IDENTITY_PRIVATE = "identity_private_key"
    private const val PREF_IDENTITY_PUBLIC = "identity_public_key"
    private const val PREF_SIGNED_PREKEY_PRIVATE = "signed_prekey_private_key"
    private const val PREF_SIGNED_PREKEY_PUBLIC = "signed_prekey_public_key"

    /**
     * Returns a bundle for the stored keys, or for newly generated keys if any stored part is
     * missing. The signature is never stored and is recomputed on each call, so its text can
     * differ between calls for the same keys.
     */
    fun ensureIdentityBundle(context: Context): LenonIdentityBundle {
        val localIdentityPrivate =
            SecureLocalVault.getString(context, PREF_IDENTITY_PRIVATE)
        val localIdentityPublic =
            SecureLocalVault.getString(context, PREF_IDENTITY_PUBLIC)
        val localSignedPrekeyPrivate =
            SecureLocalVault.getString(context, PREF_SIGNED_PREKEY_PRIVATE)
        val localSignedPrekeyPublic =
            SecureLocalVault.getString(context, PREF_SIGNED_PREKEY_PUBLIC)

        // All four values must be non-blank. If even one is missing, both pairs are regenerated
        // and the remaining stored values are overwritten, which changes the identity and its
        // fingerprint.
        if (
            !localIdentityPrivate.isNullOrBlank() &&
            !localIdentityPublic.isNullOrBlank() &&
            !localSignedPrekeyPrivate.isNullOrBlank() &&
            !localSignedPrekeyPublic.isNullOrBlank()
        ) {
            val localSignature = signSignedPrekey(
                identityPrivateBase64 = localIdentityPrivate,
                signedPreKeyPublicBase64 = localSignedPrekeyPublic
            )

            return LenonIdentityBundle(
                identityPublicKeyBase64 = localIdentityPublic,
                signedPreKeyPublicBase64 = localSignedPrekeyPublic,
                signedPreKeySignatureBase64 = localSignature,
                fingerprint = buildFingerprint(localIdentityPublic)
            )
        }

        // The two pairs are independent. Only the identity pair is used for signing.
        val identityKeyPair = generateEcKeyPair()
        val signedPreKeyKeyPair = generateEcKeyPair()

        val generatedIdentityPrivate = toBase64(identityKeyPair.private)
        val generatedIdentityPublic = toBase64(identityKeyPair.public)
        val generatedSignedPrekeyPrivate = toBase64(signedPreKeyKeyPair.private)
        val generatedSignedPrekeyPublic = toBase64(signedPreKeyKeyPair.public)

        // All four strings are stored before signing. A failure in signSignedPrekey would
        // therefore leave the new keys saved, with no bundle returned.
        SecureLocalVault.putString(context, PREF_IDENTITY_PRIVATE, generatedIdentityPrivate)
        SecureLocalVault.putString(context, PREF_IDENTITY_PUBLIC, generatedIdentityPublic)
        SecureLocalVault.putString(
            context,
            PREF_SIGNED_PREKEY_PRIVATE,
            generatedSignedPrekeyPrivate
        )
        SecureLocalVault.putString(
            context,
            PREF_SIGNED_PREKEY_PUBLIC,
            generatedSignedPrekeyPublic
        )

        val signature = signSignedPrekey(
            identityPrivateBase64 = generatedIdentityPrivate,
            signedPreKeyPublicBase64 = generatedSignedPrekeyPublic
        )

        return LenonIdentityBundle(
            identityPublicKeyBase64 = generatedIdentityPublic,
            signedPreKeyPublicBase64 = generatedSignedPrekeyPublic,
            signedPreKeySignatureBase64 = signature,
            fingerprint = buildFingerprint(generatedIdentityPublic)
        )
    }

    /**
     * Gives null both when nothing is stored and when the stored text fails Base64 or X.509
     * parsing, because runCatching absorbs the exception.
     */
    fun getIdentityPublicKey(context: Context): PublicKey? {
        val base64 = SecureLocalVault.getString(context, PREF_IDENTITY_PUBLIC) ?: return null

        return runCatching {
            val keyFactory = KeyFactory.getInstance("EC")
            keyFactory.generatePublic(X509EncodedKeySpec(Base64.decode(base64, Base64.NO_WRAP)))
        }.getOrNull()
    }

    /**
     * Same pattern as the public-key getter, but it parses PKCS#8 bytes into a private key.
     */
    fun getIdentityPrivateKey(context: Context): PrivateKey? {
        val base64 = SecureLocalVault.getString(context, PREF_IDENTITY_PRIVATE) ?: return null

        return runCatching {
            val keyFactory = KeyFactory.getInstance("EC")
            keyFactory.generatePrivate(PKCS8EncodedKeySpec(Base64.decode(base64, Base64.NO_WRAP)))
        }.getOrNull()
    }

    /**
     * Gives the stored text unchanged, without the parsing the getters above apply.
     */
    fun getIdentityPublicKeyBase64(context: Context): String? {
        return SecureLocalVault.getString(context, PREF_IDENTITY_PUBLIC)
    }

    fun getSignedPreKeyPublic(context: Context): PublicKey? {
        val base64 = SecureLocalVault.getString(context, PREF_SIGNED_PREKEY_PUBLIC) ?: return null

        return runCatching {
            val keyFactory = KeyFactory.getInstance("EC")
            keyFactory.generatePublic(X509EncodedKeySpec(Base64.decode(base64, Base64.NO_WRAP)))
        }.getOrNull()
    }

    /**
     * secp256r1 is the NIST P-256 curve. Each call uses a fresh SecureRandom and yields a new,
     * unrelated pair.
     */
    private fun generateEcKeyPair(): KeyPair {
        val generator = KeyPairGenerator.getInstance("EC")
        generator.initialize(ECGenParameterSpec("secp256r1"), SecureRandom())
        return generator.generateKeyPair()
    }

    /**
     * The signed data is the decoded X.509 bytes of the prekey public key, not its Base64 text. A
     * verifier must therefore decode before checking. Parse or signing errors are not caught here
     * and propagate to ensureIdentityBundle.
     */
    private fun signSignedPrekey(
        identityPrivateBase64: String,
        signedPreKeyPublicBase64: String
    ): String {
        val identityPrivate = KeyFactory.getInstance("EC").generatePrivate(
            PKCS8EncodedKeySpec(Base64.decode(identityPrivateBase64, Base64.NO_WRAP))
        )

        val signer = Signature.getInstance("SHA256withECDSA")
        signer.initSign(identityPrivate)
        signer.update(Base64.decode(signedPreKeyPublicBase64, Base64.NO_WRAP))
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP)
    }

    /**
     * Formats the fingerprint from the decoded key bytes. Example: a 32-byte digest becomes 64
     * uppercase hex characters, then 16 groups of four joined by single spaces, such as "A1B2 C3D4
     * …", 79 characters in all.
     */
    private fun buildFingerprint(publicKeyBase64: String): String {
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(Base64.decode(publicKeyBase64, Base64.NO_WRAP))

        // For a Byte argument, %02X prints negative values as their unsigned form, for example -1
        // as FF. Every byte therefore yields exactly two characters, and chunks of four always
        // cover two whole bytes.
        return digest.joinToString("") { "%02X".format(it) }
            .chunked(4)
            .joinToString(" ")
    }

    /**
     * key.encoded gives X.509 bytes for a public key. NO_WRAP matches the flag used when decoding.
     */
    private fun toBase64(key: PublicKey): String {
        return Base64.encodeToString(key.encoded, Base64.NO_WRAP)
    }

    /**
     * key.encoded gives PKCS#8 bytes for a private key, the form getIdentityPrivateKey and
     * signSignedPrekey parse.
     */
    private fun toBase64(key: PrivateKey): String {
        return Base64.encodeToString(key.encoded, Base64.NO_WRAP)
    }
}
