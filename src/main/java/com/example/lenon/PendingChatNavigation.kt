package com.example.lenon

import android.content.Intent
import androidx.compose.runtime.mutableStateOf

// Snapshot state, so LenonRoot recomposes when a notification tap arrives while it is shown.
private val pendingChatId = mutableStateOf<String?>(null)

/**
 * Keeps the chat a notification tap asked for (extra chat_id) until LenonRoot opens it, which may
 * be only after sign-in.
 */
fun rememberPendingChatNavigation(intent: Intent?) {
    val chatId = intent?.getStringExtra("chat_id")
    if (!chatId.isNullOrBlank()) pendingChatId.value = chatId
}

fun takePendingChatId(): String? {
    val chatId = pendingChatId.value ?: return null
    pendingChatId.value = null
    return chatId
}
