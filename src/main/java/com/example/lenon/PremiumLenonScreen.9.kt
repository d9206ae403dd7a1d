package com.example.lenon

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Background of the details dialog.
 */
private val PremiumPanel = Color(0xFF0B0B0F)

@Composable
private fun MyPurchasesScreen(
    currentUserId: String,
    profile: PremiumProfileRow?,
    ownedIds: List<OwnedReservedIdRow>,
    onReload: () -> Unit,
    onMessage: (String) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // A non-null row shows the details dialog for that row. Setting it back to null closes the
    // dialog.
    var selectedRow by remember { mutableStateOf<OwnedReservedIdRow?>(null) }
    var chatRows by remember { mutableStateOf<List<PremiumChatRow>>(emptyList()) }
    var otherRows by remember { mutableStateOf<List<PremiumChatRow>>(emptyList()) }
    var showConfirm by remember { mutableStateOf(false) }
    var busy by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LazyColumn(verticalArrangement = Arrangement.spacedBy(14.dp)) {
            item { PremiumHeroBrand(subtitle = "مشترياتي", createdAt = "") }
            item { PremiumBack(title = "قائمة\nمشترياتي") }

            item {
                PremiumSectionCardNoTitle {
                    // An empty list shows a placeholder line instead of rows.
                    if (ownedIds.isEmpty()) Text("لا يوجد معرفات", color = Color.Gray)
                    else ownedIds.forEach { row ->
                        val active = isSubscriptionActive(row)
                        // A row opens when its status is "available" (any letter case) or its
                        // subscription is active. Otherwise the button is disabled.
                        val canOpen = row.status.equals("available", true) || active
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            TextButton(onClick = { if (canOpen) selectedRow = row else onMessage("المعرف غير نشط") }, enabled = canOpen) { Text("فتح", color = LenonYellow) }
                            // weight(1f) gives this column the width left between the button and
                            // the icon, so long text ellipsizes instead of pushing the icon out.
                            Column(horizontalAlignment = Alignment.End, modifier = Modifier.weight(1f).padding(horizontal = 8.dp)) {
                                Text(row.lenon_id, color = Color.White, fontWeight = FontWeight.Bold)
                                Text(row.plan_name, color = Color.Gray, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                Text("${localizeStatus(row.status)} / ينتهي ${dateText(row.end_date)}", color = Color.Gray, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            }
                            // A star marks an active subscription. Every other row gets a grey
                            // menu icon.
                            if (active) Icon(Icons.Default.Star, null, tint = LenonYellow) else Icon(Icons.Default.Menu, null, tint = Color.Gray)
                        }
                        AppDivider()
                    }
                }
            }
            item { Spacer(Modifier.height(24.dp)) }
        }
    }

    // Details dialog for the opened ID
    selectedRow?.let { row ->
        AlertDialog(
            onDismissRequest = { showConfirm = false; selectedRow = null },
            title = { Text(row.lenon_id, textAlign = TextAlign.Center, fontWeight = FontWeight.Bold, color = Color.White, modifier = Modifier.fillMaxWidth()) },
            text = {
                val canManage = isSubscriptionActive(row)
                Column {
                    // The transfer action needs an active subscription. Without one the button is
                    // disabled, and a tap would only post a message.
                    TextButton(onClick = { if (!canManage) onMessage("منتهي") else showConfirm = true }, modifier = Modifier.fillMaxWidth(), enabled = canManage, colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent)) { Text("تحويل المعرف", color = LenonYellow) }
                    // Only admins, and only for rows whose status is "available", get the transfer
                    // picker. A null profile hides it.
                    if (profile?.isAdmin == true && row.status.equals("available", true)) {
                        // The last lambda closes the dialog once the picker is done.
                        PremiumTransferPick(currentUserId, row, chatRows, otherRows, onReload, onMessage, { selectedRow = null })
                    }
                    AppDivider()
                    Text("الأسعار في Firebase", textAlign = TextAlign.Center, color = Color.Gray, fontWeight = FontWeight.Bold, modifier = Modifier.fillMaxWidth(), fontSize = 14.sp)
                    // The trailing lambda clears the selected row, so the dialog closes after a
                    // plan action.
                    PremiumPricePlans(currentUserId, row, onMessage) { selectedRow = null }
                }
            },
            confirmButton = { TextButton(onClick = { selectedRow = null }) { Text("إغلاق", color = LenonYellow) } },
            containerColor = PremiumPanel
        )
    }
}
