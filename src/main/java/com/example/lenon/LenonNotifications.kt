package com.example.lenon

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

// The same channel MessageWorker posts to, so the app has a single messages channel.
private const val LENON_MESSAGES_CHANNEL = "lenon_messages"

fun createLenonNotificationChannel(context: Context) {
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    manager.createNotificationChannel(
        NotificationChannel(LENON_MESSAGES_CHANNEL, "Lenon Messages", NotificationManager.IMPORTANCE_HIGH)
    )
}

fun notifyLenonIncomingMessage(context: Context, chatId: String, senderLabel: String, preview: String) {
    // A push can start the process without MainActivity, so the channel may not exist yet.
    createLenonNotificationChannel(context)

    // MainActivity passes this intent to rememberPendingChatNavigation, which opens the chat.
    val intent = Intent(context, MainActivity::class.java).apply {
        putExtra("chat_id", chatId)
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
    }
    // The request code comes from the chat, so notifications of different chats keep their own extras.
    val pendingIntent = PendingIntent.getActivity(
        context,
        chatId.hashCode(),
        intent,
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    val notification = NotificationCompat.Builder(context, LENON_MESSAGES_CHANNEL)
        .setSmallIcon(android.R.drawable.ic_dialog_email)
        .setContentTitle(senderLabel)
        .setContentText(preview)
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setContentIntent(pendingIntent)
        .setAutoCancel(true)
        .build()

    // One notification per chat: a newer message replaces the older one.
    NotificationManagerCompat.from(context).notify(chatId.hashCode(), notification)
}
