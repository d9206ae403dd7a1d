/*
 * Holds a device ID, identity fingerprint and available pre-key count.
 */
package com.example.lenon

data class LenonLocalE2eeState(
    val deviceId: String,
    val identityFingerprint: String,
    val availablePreKeys: Int
)
