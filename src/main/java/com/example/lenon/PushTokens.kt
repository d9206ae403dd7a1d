package com.example.lenon

import android.content.Context
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun upsertMyPushToken(context: Context, provider: String, token: String) {
    SupabaseManager.init(context)
    // MainActivity calls this at start before any login; a token without a user has no row to
    // attach to, so it is skipped (the login path sends it again).
    if (SupabaseManager.client.auth.currentSessionOrNull() == null) {
        Log.d("LENON_PUSH", "no session, $provider token not uploaded")
        return
    }
    SupabaseManager.client.postgrest.rpc(
        function = "upsert_my_push_token",
        parameters = UpsertMyPushTokenParams(
            provider = provider,
            pushToken = token,
            deviceId = LenonDeviceManager.getOrCreateDeviceId(context),
            notificationPermissionGranted = NotificationManagerCompat.from(context).areNotificationsEnabled()
        )
    )
}

/**
 * Called from a Task listener on the main thread, so the upload runs on IO; failures are logged.
 */
fun registerRuStorePushTokenForLenon(context: Context, token: String) {
    CoroutineScope(Dispatchers.IO).launch {
        runCatching {
            upsertMyPushToken(context = context, provider = "RUSTORE", token = token)
        }.onFailure { e ->
            Log.e("LENON_PUSH", "RuStore token registration failed", e)
        }
    }
}
