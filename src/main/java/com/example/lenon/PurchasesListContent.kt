/*
 * Renders a collapsible section of the user's owned reserved IDs and routes each card's bind or
 * unbind action through Compose state owned by the caller. Tapping the header flips listExpanded,
 * and while it is true and rows exist, one OwnedIdCard per row is shown with the openBindDialog
 * and requestUnbind callbacks. Binding clears both messages, records the selected row and raises
 * attachDialogOpen. closeAttachDialogIfNeeded later drops that selection once the dialog flag is
 * false again.
 */
package com.example.lenon

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Expandable "purchased IDs" section: a clickable header toggles the list of owned IDs.
@Composable
internal fun PurchasesListContent(
    ownedRows: List<OwnedReservedIdRow>,
    listExpanded: MutableState<Boolean>,
    profileRow: PremiumProfileRow?,
    scope: CoroutineScope,
    localUserId: String,
    onOwnedRowSelect: (OwnedReservedIdRow) -> Unit,
    onUnbindRequested: () -> Unit,
    selectedOwnedRow: MutableState<OwnedReservedIdRow?>,
    attachDialogOpen: MutableState<Boolean>,
    errorText: MutableState<String?>,
    successText: MutableState<String?>
) {
    // Both helpers launch in scope, so the state changes land after the click handler returns, and
    // both do nothing at all while localUserId is blank.
    fun openBindDialog(row: OwnedReservedIdRow) {
        scope.launch {
            if (localUserId.isBlank()) return@launch
            errorText.value = null
            successText.value = null
            // The row is stored before the dialog flag is raised, so the dialog never opens with
            // the previous selection.
            selectedOwnedRow.value = row
            onOwnedRowSelect(row)
            attachDialogOpen.value = true
        }
    }

    fun requestUnbind(row: OwnedReservedIdRow) {
        scope.launch {
            // Unlike openBindDialog (binding), this path keeps current messages, opens no dialog and
            // leaves the unbinding of the row to onUnbindRequested.
            if (localUserId.isBlank()) return@launch
            onOwnedRowSelect(row)
            onUnbindRequested()
        }
    }

    // The whole header row is the toggle target, and indication = null gives the tap no visual
    // ripple.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { listExpanded.value = !listExpanded.value },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                "Купленные ID",
                color = PremiumText,
                style = MaterialTheme.typography.titleLarge
            )
            // Three owned rows show the total 3, and an empty list shows the no-purchases line
            // instead.
            Text(
                if (ownedRows.isEmpty()) "Пока покупок нет" else "Всего покупок: ${ownedRows.size}",
                color = PremiumTextSoft
            )
        }
        Text(
            if (listExpanded.value) "▲" else "▼",
            color = PremiumOrange,
            fontSize = 18.sp
        )
    }

    // An expanded but empty list shows only the header, with no spacer and no cards.
    if (listExpanded.value && ownedRows.isNotEmpty()) {
        Spacer(Modifier.height(14.dp))
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            for (owned in ownedRows) {
                OwnedIdCard(
                    owned,
                    profileRow,
                    { openBindDialog(it) },
                    { requestUnbind(it) }
                )
            }
        }
    }
}

// Clears the selected row once the attach dialog is no longer open.
internal fun closeAttachDialogIfNeeded(
    attachDialogOpen: MutableState<Boolean>,
    selectedOwnedRow: MutableState<OwnedReservedIdRow?>
) {
    // While the dialog is still open this is a no-op, so the selection survives.
    if (!attachDialogOpen.value) selectedOwnedRow.value = null
}

@Composable
internal fun AttachTargetLabel(row: OwnedReservedIdRow) {
    // A null lenonId yields the label with nothing after it.
    Text("Куда привязать ${row.lenonId ?: ""}", color = PremiumText)
}
