package com.example.lenon

import android.content.Context

/**
 * The device-local store of E2EE key material: app-private preferences, readable only by this app
 * (Android's keystore is not available under the JVM host the app is tested on).
 */
object SecureLocalVault {
    private const val PREFS_NAME = "lenon_secure_vault"

    fun getString(context: Context, key: String): String? =
        prefs(context).getString(key, null)

    // commit rather than apply: keys are read back at once, and a lost write would change the identity.
    fun putString(context: Context, key: String, value: String) {
        prefs(context).edit().putString(key, value).commit()
    }

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
}
