package com.example.lenon

import android.content.Context
import java.util.UUID

object LenonDeviceManager {
    private const val PREFS_NAME = "lenon_e2ee_device"
    private const val PREF_DEVICE_ID = "device_id"

    // Synchronized: at start the E2EE bootstrap and the push token uploads ask for it at once on
    // IO threads, and each would otherwise make and store its own id.
    @Synchronized
    fun getOrCreateDeviceId(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val existing = prefs.getString(PREF_DEVICE_ID, null)
        if (!existing.isNullOrBlank()) return existing

        val deviceId = UUID.randomUUID().toString()
        prefs.edit().putString(PREF_DEVICE_ID, deviceId).apply()
        return deviceId
    }
}
