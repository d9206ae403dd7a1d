package com.example.lenon

import android.content.Context
import android.util.Log
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Called from MainActivity.onCreate: key generation and the upload run in the background, and a
 * failure is only logged so the start never breaks.
 */
fun forceLenonE2eeBootstrap(context: Context) {
    val appContext = context.applicationContext
    CoroutineScope(Dispatchers.IO).launch {
        runCatching {
            val state = ensureLenonE2eeBootstrap(appContext)
            Log.d("LENON_E2EE", "bootstrap OK: deviceId=${state.deviceId} preKeys=${state.availablePreKeys}")
            // Signed out there is nobody to publish the bundle for; login syncs it later.
            if (SupabaseManager.client.auth.currentSessionOrNull() != null) {
                LenonE2eeSyncManager.syncCurrentDeviceBundle(appContext)
            }
        }.onFailure { e ->
            Log.e("LENON_E2EE", "bootstrap failed", e)
        }
    }
}
