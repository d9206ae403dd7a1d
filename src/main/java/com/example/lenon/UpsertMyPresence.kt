package com.example.lenon

import android.util.Log
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

// Outlives the screens: the offline update is sent after the chats screen's own scope is gone.
internal val lenonPresenceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

suspend fun upsertMyPresence(isOnline: Boolean, activeChatId: String?) {
    try {
        SupabaseManager.client.postgrest.rpc(
            function = "upsert_my_presence",
            parameters = UpsertMyPresenceParams(isOnline = isOnline, activeChatId = activeChatId),
        )
    } catch (e: Exception) {
        // Presence is best effort; a failed update must not break the screen that sent it.
        Log.w("LenonPresence", "upsert_my_presence failed", e)
    }
}

// Run when the chats screen leaves the composition (ChatsScreenDisposeEffect).
fun disposeChatsScreenBlock(): suspend CoroutineScope.() -> Unit = { chatsScreenPresenceOffline() }
