/*
 * Draws one chat message as a rounded bubble, aligned to the end for my own messages and to the
 * start for others. The dialog supplies its whole message list through LocalDialogMessages, and
 * the bubble uses it to find the message a reply points to by id. messagePreview turns that
 * message into a short line, and the same helper serves the reply preview. The footer shows the
 * local time from createdAt plus delivery marks. Gestures are passed to the caller's callbacks: a
 * double tap calls onReply and a long press calls onLongPress.
 */
package com.example.lenon

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * The dialog's messages, so a bubble can quote the message it replies to (MessageBubble gets only
 * its own row).
 */
internal val LocalDialogMessages = compositionLocalOf { emptyList<ChatMessageRow>() }

/**
 * Uses a 24-hour clock; for example, 09:30 at offset +00:00 shows as 12:30 on a device in a +03:00
 * zone.
 */
private val timeFormat = DateTimeFormatter.ofPattern("HH:mm")

// The short form used in quotes and the reply preview.
internal fun messagePreview(m: ChatMessageRow?): String =
    m?.content?.takeIf { it.isNotBlank() } ?: if (m?.imageUrl != null) "📷 Фото" else "Сообщение"

/**
 * onOpenImage receives the image URL and the file name, which may be null.
 */
@Composable
fun MessageBubble(
    m: ChatMessageRow,
    mine: Boolean,
    onOpenImage: (String, String?) -> Unit,
    onReply: () -> Unit,
    onLongPress: () -> Unit
) {
    // If the quoted message is not in the loaded list, replied is null and the quote falls back to
    // "Сообщение".
    val replied = m.replyToMessageId?.let { id -> LocalDialogMessages.current.firstOrNull { it.id == id } }
    // A missing createdAt gives an empty time, and the footer then shows only the marks.
    val time = m.createdAt?.let {
        // runCatching turns an unparsable timestamp into null instead of throwing during
        // composition.
        runCatching { OffsetDateTime.parse(it).atZoneSameInstant(ZoneId.systemDefault()).format(timeFormat) }.getOrNull()
    }.orEmpty()
    // Marks only on my messages: ✓ delivered, ✓✓ read.
    val marks = if (!mine) "" else if (m.readAt != null) " ✓✓" else if (m.deliveredAt != null) " ✓" else ""
    // The Row fills the width, so its arrangement decides which side the bubble sits on.
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
        horizontalArrangement = if (mine) Arrangement.End else Arrangement.Start
    ) {
        // clip comes before background so the fill is rounded, and padding comes after
        // combinedClickable so the padded area also takes taps. The empty onClick means a single
        // tap does nothing.
        Column(
            modifier = Modifier
                .widthIn(max = 300.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(if (mine) LenonOrange.copy(alpha = 0.25f) else LenonPanelSoft)
                .combinedClickable(onClick = {}, onDoubleClick = onReply, onLongClick = onLongPress)
                .padding(horizontal = 12.dp, vertical = 8.dp)
        ) {
            // The quote line appears whenever a reply id is set, even if the quoted message is not
            // found.
            if (m.replyToMessageId != null) {
                Text(
                    "↩ " + messagePreview(replied),
                    color = LenonTextSecondary,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(bottom = 4.dp)
                )
            }
            // The image is capped at 260×220 dp; tapping it passes the URL and file name to
            // onOpenImage.
            m.imageUrl?.let { url ->
                SubcomposeAsyncImage(
                    model = url,
                    contentDescription = m.fileName ?: "Фото",
                    loading = `ComposableSingletons$MainActivityKt`.`getLambda$849997229$app`(),
                    error = `ComposableSingletons$MainActivityKt`.`getLambda$431444919$app`(),
                    modifier = Modifier
                        .widthIn(max = 260.dp)
                        .heightIn(max = 220.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .clickable { onOpenImage(url, m.fileName) }
                )
            }
            // Blank text is skipped, so a photo-only message shows just the image and the footer.
            if (!m.content.isNullOrBlank()) {
                Text(m.content, color = LenonTextPrimary, style = MaterialTheme.typography.bodyLarge)
            }
            // For a received message, marks is empty and the footer shows only the time.
            Text(
                time + marks,
                color = LenonTextSecondary,
                style = MaterialTheme.typography.labelSmall,
                modifier = Modifier.align(Alignment.End)
            )
        }
    }
}
