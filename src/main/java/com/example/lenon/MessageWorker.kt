/*
 * Runs in the background to post a notification when a direct chat's latest message changes. Each
 * run does nothing when signed out. Otherwise it fetches the user's chats through an RPC and
 * compares each chat's last-message fingerprint with the one kept in private preferences. A
 * changed fingerprint posts a notification and stores the new value, and any exception makes
 * WorkManager retry the run.
 */
package com.example.lenon

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.postgrest
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class MessageWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Unknown keys in the RPC rows are ignored, so extra server columns do not break parsing.
     */
    private val json = Json {
        ignoreUnknownKeys = true
    }

    override suspend fun doWork(): Result {
        return try {
            SupabaseManager.init(applicationContext)

            val session = SupabaseManager.client.auth.currentSessionOrNull()
            if (session == null) {
                return Result.success()
            }

            val rawChats = SupabaseManager.client.postgrest.rpc("get_my_direct_chats")
            // Malformed JSON yields an empty list, so the run succeeds without notifying instead
            // of retrying.
            val chats = parseChats(rawChats.data)
            val prefs = applicationContext.getSharedPreferences("lenon_worker", Context.MODE_PRIVATE)

            chats.forEach { chat ->
                val previousFingerprint = prefs.getString("chat_last_${chat.chatId}", null)
                val currentFingerprint = buildMessageFingerprint(chat)
                if (currentFingerprint.isNotBlank()) {
                    // First sighting of a chat only records its state without notifying
                    if (previousFingerprint == null) {
                        prefs.edit().putString("chat_last_${chat.chatId}", currentFingerprint).apply()
                    } else if (previousFingerprint != currentFingerprint) {
                        // The notification is posted before the new value is saved, so if posting
                        // throws, the old fingerprint stays and the retried run notifies again.
                        notifyAboutChat(chat)
                        prefs.edit().putString("chat_last_${chat.chatId}", currentFingerprint).apply()
                    }
                }
            }

            Result.success()
        } catch (_: Exception) {
            Result.retry()
        }
    }

    private fun parseChats(raw: String): List<WorkerDirectChatRow> {
        return try {
            json.decodeFromString(ListSerializer(WorkerDirectChatRow.serializer()), raw)
        } catch (_: Exception) {
            emptyList()
        }
    }

    private fun buildMessageFingerprint(chat: WorkerDirectChatRow): String {
        val stamp = chat.lastMessageTime.orEmpty()
        val preview = chat.lastMessage.orEmpty()
        // For example, a stamp T and a preview hi give "T|hi", and a change to either field counts
        // as new.
        return "$stamp|$preview"
    }

    private fun notifyAboutChat(chat: WorkerDirectChatRow) {
        // Without permission the caller still saves the new fingerprint, so that message is never
        // announced later.
        if (!canPostNotifications()) return

        createNotificationChannel("lenon_messages")

        // The title falls back from the other user's name to their Lenon ID and then to the app
        // name, skipping blank values.
        val title = chat.otherName?.takeIf { it.isNotBlank() }
            ?: chat.otherLenonId?.takeIf { it.isNotBlank() }
            ?: "Lenon"

        val text = chat.lastMessage?.takeIf { it.isNotBlank() }
            ?: "Новое сообщение"

        val notification = NotificationCompat.Builder(applicationContext, "lenon_messages")
            .setSmallIcon(android.R.drawable.ic_dialog_email)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .build()

        NotificationManagerCompat.from(applicationContext)
            .notify(chat.chatId.hashCode(), notification)
    }

    private fun createNotificationChannel(channelId: String) {
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
            channelId,
            "Lenon Messages",
            NotificationManager.IMPORTANCE_HIGH
        )
        manager.createNotificationChannel(channel)
    }

    private fun canPostNotifications(): Boolean {
        // Android 13 and later need the runtime POST_NOTIFICATIONS grant, while older versions may
        // post without it.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                applicationContext,
                android.Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }
    }
}
