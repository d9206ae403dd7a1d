/*
 * Serializes an encrypted direct-chat message under short JSON keys (v, alg, epk, iv, ct); version
 * and algorithm take their defaults when missing on decode.
 */
package com.example.lenon

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DirectChatEncryptedPayload(
    @SerialName("v")
    val version: Int = 1,
    @SerialName("alg")
    val algorithm: String = "LENON_ECDH_AES_GCM",
    @SerialName("epk")
    val ephemeralPublicKey: String,
    @SerialName("iv")
    val ivBase64: String,
    @SerialName("ct")
    val ciphertextBase64: String
)
