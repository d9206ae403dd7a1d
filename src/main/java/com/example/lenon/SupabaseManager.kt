package com.example.lenon

import android.content.Context
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.MemoryCodeVerifierCache
import io.github.jan.supabase.auth.SessionManager
import io.github.jan.supabase.auth.exception.NoSessionFoundException
import io.github.jan.supabase.auth.user.UserSession
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.storage.Storage
import kotlinx.serialization.json.Json

object SupabaseManager {
    // The latest application context: the session store reads it on every call, so a new
    // Application (a restart, or the next test in the same JVM) gets its own preferences.
    @Volatile
    internal lateinit var appContext: Context
        private set

    @Volatile
    private var created: SupabaseClient? = null

    val client: SupabaseClient
        get() = created ?: error("SupabaseManager.init was not called")

    // Every onCreate and every worker run calls this; the client is built only once.
    fun init(context: Context) {
        appContext = context.applicationContext
        if (created != null) return
        synchronized(this) {
            if (created != null) return
            created = createSupabaseClient(
                supabaseUrl = appContext.getString(R.string.supabase_url),
                supabaseKey = appContext.getString(R.string.supabase_anon_key)
            ) {
                install(Auth) {
                    sessionManager = PreferencesSessionManager()
                    codeVerifierCache = MemoryCodeVerifierCache()
                }
                install(Postgrest)
                install(Storage)
            }
        }
    }
}

// Keeps the signed-in session in the app's SharedPreferences, so it survives a restart.
private class PreferencesSessionManager : SessionManager {
    private val json = Json { encodeDefaults = true; ignoreUnknownKeys = true }

    private fun prefs() =
        SupabaseManager.appContext.getSharedPreferences("lenon_supabase_session", Context.MODE_PRIVATE)

    override suspend fun saveSession(session: UserSession) {
        prefs().edit().putString(KEY, json.encodeToString(UserSession.serializer(), session)).apply()
    }

    override suspend fun loadSession(): UserSession {
        val stored = prefs().getString(KEY, null) ?: throw NoSessionFoundException()
        return json.decodeFromString(UserSession.serializer(), stored)
    }

    override suspend fun deleteSession() {
        prefs().edit().remove(KEY).apply()
    }

    private companion object {
        const val KEY = "session"
    }
}
