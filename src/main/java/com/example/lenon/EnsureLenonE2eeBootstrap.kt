/*
 * Makes sure a device ID, an identity bundle and pre-keys exist, then reports the device ID, the
 * identity fingerprint and how many pre-keys are still unused.
 */
package com.example.lenon

import android.content.Context

suspend fun ensureLenonE2eeBootstrap(context: Context): LenonLocalE2eeState {
    val deviceId = LenonDeviceManager.getOrCreateDeviceId(context)
    val identity = CryptoIdentityManager.ensureIdentityBundle(context)
    val preKeys = PreKeyManager.ensurePreKeys(context)

    return LenonLocalE2eeState(
        deviceId = deviceId,
        identityFingerprint = identity.fingerprint,
        availablePreKeys = preKeys.count { !it.isUsed }
    )
}
