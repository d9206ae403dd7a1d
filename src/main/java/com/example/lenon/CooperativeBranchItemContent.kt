/*
 * Renders one tappable card for the branch at index in items, showing a title, an optional main
 * marker and a one-line preview. Null or blank row fields fall back to fixed labels. Tapping runs
 * the remembered click action built from the callback, cooperative and row.
 */
package com.example.lenon

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
fun CooperativeBranchItemContent(
    scope: LazyItemScope,
    index: Int,
    items: List<CooperativeBranchRow>,
    onOpenBranchChat: (DirectChatRow) -> Unit,
    cooperative: DirectChatRow
) {
    // index must lie within items; an out-of-range index throws.
    val row = items[index]
    // isMain is compared to true so that a null flag counts as not main.
    val isMain = row.isMain == true
    // A null or blank title falls back to a label picked by isMain, e.g. a null title on a
    // non-main row shows the branch label.
    val title = row.title?.takeIf { it.isNotBlank() } ?: if (isMain) "Основной чат" else "Ветка"
    // Keeps one click lambda across recompositions until a key changes. The row is opened as the
    // branch's own chat (toBranchChat), the one contract shared with OpenBranchChatAction.
    val branchClick: () -> Unit = remember(onOpenBranchChat, cooperative, row) { OpenBranchChatAction(onOpenBranchChat, cooperative, row) }
    // The last message is preferred; when it is null or blank, the text instead says who may post,
    // picked by adminsOnly, with null counting as false.
    val preview = row.lastMessage?.takeIf { it.isNotBlank() } ?: if (row.adminsOnly == true) "Писать могут только админы" else "Писать могут все участники"
    // Modifier order matters: shadow sits outside the clip, clip bounds the background, border and
    // click ripple to the 22dp shape, and padding comes last so the whole card stays clickable.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 10.dp,
                shape = RoundedCornerShape(22.dp),
                ambientColor = Color.Black,
                spotColor = Color.Black
            )
            .clip(RoundedCornerShape(22.dp))
            .background(LenonPanel)
            .border(1.dp, LenonStroke.copy(alpha = 0.72f), RoundedCornerShape(22.dp))
            .clickable(onClick = branchClick)
            .padding(16.dp)
    ) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) lets the title take the remaining width, which keeps the marker at
                // the right edge.
                Text(title, color = LenonTextPrimary, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                if (isMain) {
                    Text("MAIN", color = LenonOrange, style = MaterialTheme.typography.labelSmall)
                }
            }
            Spacer(modifier = Modifier.height(4.dp))
            // maxLines 1 with an ellipsis keeps a long message to one truncated line.
            Text(preview, color = LenonTextSecondary, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
