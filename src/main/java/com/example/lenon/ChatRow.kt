/*
 * Renders one entry of the chat list: a rounded, clickable row with an avatar or initial, the chat
 * title, the time of the last message, a one-line preview and a delete button. The private helpers
 * only format what DirectChatRow already holds; opening and deleting are left to the caller's
 * callbacks.
 */
package com.example.lenon

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

// Prefix of an end-to-end encrypted direct message (LenonDirectChatE2ee); the list never decrypts.
private const val ENCRYPTED_PREFIX = "LENON_E2EE::"

// A direct chat has no title of its own: the other user's name, then their Lenon ID.
internal fun chatDisplayTitle(chat: DirectChatRow): String =
    chat.title?.takeIf { it.isNotBlank() }
        ?: chat.otherName?.takeIf { it.isNotBlank() }
        ?: chat.otherLenonId?.takeIf { it.isNotBlank() }
        ?: "Чат"

/**
 * Encrypted messages are recognised by the prefix alone and replaced with a lock label, so
 * ciphertext does not show in the list.
 */
private fun chatPreview(chat: DirectChatRow): String {
    val last = chat.lastMessage?.takeIf { it.isNotBlank() } ?: return "Нет сообщений"
    return if (last.startsWith(ENCRYPTED_PREFIX)) "🔒 Зашифрованное сообщение" else last
}

// Today's messages show the time, older ones the date; an unparsable value is shown as given.
private fun formatChatTime(raw: String?): String {
    if (raw.isNullOrBlank()) return ""
    return try {
        // The timestamp is converted to the device zone before it is compared with today, so
        // "today" follows the local calendar, not the timestamp's offset.
        val time = OffsetDateTime.parse(raw).atZoneSameInstant(ZoneId.systemDefault())
        // A time on today's local date uses HH:mm, for example 09:05; any other day uses dd.MM,
        // day and month.
        val pattern = if (time.toLocalDate() == LocalDate.now()) "HH:mm" else "dd.MM"
        time.format(DateTimeFormatter.ofPattern(pattern))
    } catch (_: Exception) {
        // take(16) keeps an ISO-style string up to the minutes, the yyyy-MM-ddTHH:mm part.
        raw.take(16)
    }
}

@Composable
fun ChatRow(chat: DirectChatRow, onOpen: () -> Unit, onDeleteClick: () -> Unit) {
    val title = chatDisplayTitle(chat)
    // The chat's own avatar wins over the other user's; blank strings count as missing, and with
    // neither the initial is shown.
    val avatarUrl = chat.chatAvatarUrl?.takeIf { it.isNotBlank() } ?: chat.otherAvatarUrl?.takeIf { it.isNotBlank() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(22.dp))
            .background(LenonPanel)
            .border(1.dp, LenonStroke.copy(alpha = 0.72f), RoundedCornerShape(22.dp))
            .clickable(onClick = onOpen)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.size(48.dp).clip(CircleShape).background(LenonPanelSoft),
            contentAlignment = Alignment.Center
        ) {
            if (avatarUrl != null) {
                AsyncImage(model = avatarUrl, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
            } else {
                // Without an avatar, the first character of the title is shown upper-cased; for
                // example the fallback title "Чат" shows "Ч".
                Text(title.take(1).uppercase(), color = LenonOrange, style = MaterialTheme.typography.titleMedium)
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(title, color = LenonTextPrimary, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
                Text(formatChatTime(chat.lastMessageTime), color = LenonTextSecondary, style = MaterialTheme.typography.labelSmall)
            }
            Text(chatPreview(chat), color = LenonTextSecondary, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // The delete icon has its own click handler, separate from the row's onOpen.
        IconButton(onClick = onDeleteClick) {
            Icon(Icons.Default.Delete, contentDescription = "Удалить чат", tint = LenonTextSecondary)
        }
    }
}
