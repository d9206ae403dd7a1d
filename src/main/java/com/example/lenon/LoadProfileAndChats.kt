package com.example.lenon

import android.content.Context
import androidx.compose.runtime.MutableState
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

private val chatsJson = Json { ignoreUnknownKeys = true }

private const val CHATS_CACHE_PREFS = "lenon_chats_cache"

// One snapshot per signed-in user, so a second account on the device never sees the first one's list.
private fun chatsCacheKey(userId: String) = "chats_snapshot_$userId"

private fun readChatsCache(context: Context, userId: String): ChatsCacheSnapshot? = try {
    context.getSharedPreferences(CHATS_CACHE_PREFS, Context.MODE_PRIVATE)
        .getString(chatsCacheKey(userId), null)
        ?.let { chatsJson.decodeFromString<ChatsCacheSnapshot>(it) }
} catch (_: Exception) {
    null
}

private fun writeChatsCache(context: Context, userId: String, snapshot: ChatsCacheSnapshot) {
    context.getSharedPreferences(CHATS_CACHE_PREFS, Context.MODE_PRIVATE).edit()
        .putString(chatsCacheKey(userId), chatsJson.encodeToString(ChatsCacheSnapshot.serializer(), snapshot))
        .apply()
}

/**
 * Shows the cached list at once (showingCachedChats = true), then loads my Lenon ID and my chats
 * from the server, stores them as the new snapshot and clears the flag. Errors go to message and
 * leave the cached list on screen.
 */
fun loadProfileAndChats(
    scope: CoroutineScope,
    context: Context,
    message: MutableState<String>,
    showingCachedChats: MutableState<Boolean>,
    myLenonId: MutableState<String>,
    chats: MutableState<List<DirectChatRow>>,
): Job = scope.launch {
    val userId = SupabaseManager.client.auth.currentUserOrNull()?.id ?: return@launch
    readChatsCache(context, userId)?.let { cached ->
        if (cached.myLenonId.isNotBlank()) myLenonId.value = cached.myLenonId
        chats.value = cached.chats
        showingCachedChats.value = true
    }
    try {
        val lenonId = loadMyProfileState()?.lenonId.orEmpty()
        val rows = SupabaseManager.client.postgrest.rpc(function = "get_my_direct_chats").data
        val loaded = chatsJson.decodeFromString<List<DirectChatRow>>(rows)
        myLenonId.value = lenonId
        chats.value = loaded
        writeChatsCache(context, userId, ChatsCacheSnapshot(myLenonId = lenonId, chats = loaded))
        showingCachedChats.value = false
    } catch (e: Exception) {
        message.value = "Ошибка загрузки чатов: ${e.message}"
    }
}
