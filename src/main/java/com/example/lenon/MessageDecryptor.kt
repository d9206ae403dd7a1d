/*
 * Reverses the encryptor's output by Base64-decoding a blob, splitting off the leading nonce, and
 * decrypting and authenticating the rest with AES-GCM into UTF-8 text.
 */
package com.example.lenon

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

object MessageDecryptor {

    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_SIZE = 12
    private const val TAG_SIZE = 128

    fun decrypt(
        base64: String,
        key: SecretKey
    ): String {
        val combined = Base64.decode(
            base64,
            Base64.NO_WRAP
        )

        // The first 12 bytes are the nonce, so a decoded blob shorter than that makes copyOfRange
        // throw.
        val iv = combined.copyOfRange(
            0,
            IV_SIZE
        )

        val encrypted = combined.copyOfRange(
            IV_SIZE,
            combined.size
        )

        val cipher = Cipher.getInstance(
            TRANSFORMATION
        )

        cipher.init(
            Cipher.DECRYPT_MODE,
            key,
            GCMParameterSpec(
                TAG_SIZE,
                iv
            )
        )

        // Throws if the key is wrong or any byte was altered, because the trailing 128-bit tag is
        // checked here.
        val decrypted = cipher.doFinal(
            encrypted
        )

        return String(
            decrypted,
            Charsets.UTF_8
        )
    }
}
