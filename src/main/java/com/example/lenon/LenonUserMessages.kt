package com.example.lenon

import android.content.Context
import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.exception.AuthWeakPasswordException
import io.github.jan.supabase.exceptions.HttpRequestException
import io.github.jan.supabase.exceptions.RestException
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.content.TextContent
import io.ktor.http.isSuccess
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// One wording for the auth and network failures every screen may meet; anything else keeps the
// caller's default text.
fun Throwable.toLenonUserMessage(defaultMessage: String): String {
    val text = ((this as? RestException)?.error.orEmpty() + " " + message.orEmpty()).lowercase()
    return when {
        this is AuthWeakPasswordException || "weak_password" in text || "password should be" in text ->
            "Слишком простой пароль"
        "invalid login credentials" in text || "invalid_credentials" in text || "invalid_grant" in text ->
            "Неверный Lenon ID или пароль"
        "already registered" in text || "already_exists" in text || "already exists" in text ->
            "Пользователь с таким email уже зарегистрирован"
        this is HttpRequestException || this is HttpRequestTimeoutException || this is IOException ->
            "Нет соединения с сервером. Проверьте интернет"
        else -> defaultMessage
    }
}

// The own profiles row (nickname, avatar, Lenon ID); null when signed out or not created yet.
suspend fun loadMyProfileState(): MyProfileStateRow? {
    val userId = SupabaseManager.client.auth.currentUserOrNull()?.id ?: return null
    return SupabaseManager.client.from("profiles")
        .select(Columns.list("username", "avatar_url", "lenon_id")) {
            filter { eq("id", userId) }
            limit(1)
        }
        .decodeList<MyProfileStateRow>()
        .firstOrNull()
}

// A profile counts as set up once it has a nickname or an avatar on the server.
suspend fun isProfileSetupCompletedOnServer(context: Context): Boolean {
    val row = loadMyProfileState() ?: return false
    return !row.username.isNullOrBlank() || !row.avatarUrl.isNullOrBlank()
}

fun markProfileSetupCompletedLocally(context: Context) {
    val userId = SupabaseManager.client.auth.currentUserOrNull()?.id ?: return
    context.getSharedPreferences("lenon_profile", Context.MODE_PRIVATE)
        .edit()
        .putBoolean("profile_setup_completed_$userId", true)
        .apply()
}

// The picker hands back a content URI without a file name, so the MIME type decides.
fun getImageExtension(context: Context, uri: Uri): String {
    val mimeType = context.contentResolver.getType(uri)
    return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: "jpg"
}

// The mail function answers for the signed-in caller, so this runs before the sign-out.
suspend fun sendLenonIdManualWithRetry(email: String): Boolean {
    val client = SupabaseManager.client
    repeat(3) { attempt ->
        try {
            val response = client.httpClient.request("${client.supabaseHttpUrl}/functions/v1/send-lenon-id-email") {
                method = HttpMethod.Post
                bearerAuth(client.auth.currentAccessTokenOrNull() ?: client.supabaseKey)
                setBody(TextContent(buildJsonObject { put("email", email) }.toString(), ContentType.Application.Json))
            }
            if (response.status.isSuccess()) return true
            Log.e("LENON_AUTH", "send-lenon-id-email: HTTP ${response.status.value}")
        } catch (e: Exception) {
            Log.e("LENON_AUTH", "send-lenon-id-email failed", e)
        }
        delay(700L * (attempt + 1))
    }
    return false
}

// A failed sign-out must not break the flow that called it; the local session ends either way.
suspend fun safeSignOut() {
    try {
        SupabaseManager.client.auth.signOut()
    } catch (e: Exception) {
        Log.e("LENON_AUTH", "sign out failed", e)
        runCatching { SupabaseManager.client.auth.clearSession() }
    }
}
