/*
 * Bundles Base64 public keys, a pre-key signature and a fingerprint together.
 */
package com.example.lenon

data class LenonIdentityBundle(
    val identityPublicKeyBase64: String,
    val signedPreKeyPublicBase64: String,
    val signedPreKeySignatureBase64: String,
    val fingerprint: String
)
