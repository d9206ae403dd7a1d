/*
 * Makes 256-bit AES keys and turns text into one Base64 string laid out as nonce, then GCM
 * ciphertext and tag, which is the layout the decryptor splits apart.
 */
package com.example.lenon

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

object MessageEncryptor {

    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_SIZE = 12
    private const val TAG_SIZE = 128

    fun generateKey(): SecretKey {
        val generator = KeyGenerator.getInstance(
            "AES"
        )

        generator.init(
            256
        )

        return generator.generateKey()
    }

    fun encrypt(
        text: String,
        key: SecretKey
    ): String {
        val cipher = Cipher.getInstance(
            TRANSFORMATION
        )

        // No nonce is passed, so the provider picks a fresh random one on each call, and it is
        // read back below so the decryptor can reuse it.
        cipher.init(
            Cipher.ENCRYPT_MODE,
            key
        )

        val iv = cipher.iv

        val encrypted = cipher.doFinal(
            text.toByteArray(
                Charsets.UTF_8
            )
        )

        return Base64.encodeToString(
            iv + encrypted,
            Base64.NO_WRAP
        )
    }
}
