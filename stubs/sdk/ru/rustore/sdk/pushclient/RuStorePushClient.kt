// Stand-in for RuStore Push SDK's RuStorePushClient (ru.rustore.sdk:pushclient). Like the real
// client it hands out a token generated once and kept on the device; there is no RuStore app to
// deliver pushes to it. The app never calls an init, so the application is taken from the running
// process.
package ru.rustore.sdk.pushclient

import android.app.Application
import android.content.Context
import java.util.UUID
import ru.rustore.sdk.core.tasks.Task

object RuStorePushClient {

    fun getToken(): Task<String> {
        val app = runCatching {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
        }.getOrNull() ?: return Task.failure(IllegalStateException("RuStorePushClient: no application"))
        val prefs = app.getSharedPreferences("rustore_push_client", Context.MODE_PRIVATE)
        val token = prefs.getString("token", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("token", it).apply() }
        return Task.success(token)
    }
}
