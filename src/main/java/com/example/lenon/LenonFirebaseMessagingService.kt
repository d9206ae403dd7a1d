/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed token is registered with the backend on
 * a background coroutine. A data message carrying a chat id becomes a local notification with a
 * fixed preview.
 */
package com.example.lenon

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LenonFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("LENON_FCM", "onNewToken called")

        // The coroutine runs on its own scope, so the callback returns at once. A failed
        // registration is only logged, with no retry in this code.
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                upsertMyPushToken(
                    context = applicationContext,
                    provider = "FCM",
                    token = token
                )
            }.onFailure { e ->
                Log.e("LENON_FCM", "token registration failed", e)
            }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Log.d("LENON_FCM", "onMessageReceived called, data=${message.data}")

        val data = message.data
        // Messages without chat_id are ignored, and a missing sender_name falls back to "Lenon".
        val chatId = data["chat_id"] ?: return
        val senderName = data["sender_name"] ?: "Lenon"

        notifyLenonIncomingMessage(
            context = applicationContext,
            chatId = chatId,
            senderLabel = senderName,
            preview = "🔒 Новое сообщение"
        )
    }
}
