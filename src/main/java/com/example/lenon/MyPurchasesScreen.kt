/*
 * Shows the reserved Lenon IDs the user owns and drives binding and unbinding them.
 * MyPurchasesScreen keeps all dialog state in remembered MutableStates and hands them to
 * PurchasesListContent, which selects a card and can open the attach dialog, and to
 * MyPurchasesBindTargetsContent. In the dialog, the bind button runs loadOwnedTargets with the
 * loading flag, the target lists and the bind-target state. Picking a target calls bindReservedId,
 * which turns the callback-style bind helpers into a nullable error text. After a bind or unbind,
 * the caller's onReload refreshes ownedRows, and the dialog finds its row again by lenonId.
 */
package com.example.lenon

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * Used both for the card background and for the AlertDialog container, so the two look the same.
 */
private val PurchasesPanel = Color(0xFF0B0B0F)
private val PurchasesStroke = Color(0xFF23232C)

// "My purchases": the owned Lenon IDs; binding goes through the attach dialog (profile,
// cooperative or efir), unbinding straight from the card.
@Composable
fun MyPurchasesScreen(
    userId: String,
    profile: PremiumProfileRow?,
    ownedRows: List<OwnedReservedIdRow>,
    onReload: () -> Unit,
    onMessage: (String) -> Unit
) {
    // Binds and unbinds run in this scope, so they are cancelled if the screen leaves composition.
    val scope = rememberCoroutineScope()
    val listExpanded = remember { mutableStateOf(true) }
    // The card the dialog and onUnbindRequested act on; it is null until a card is selected.
    val selectedOwnedRow = remember { mutableStateOf<OwnedReservedIdRow?>(null) }
    // The dialog shows only when this is true and a row is also selected.
    val attachDialogOpen = remember { mutableStateOf(false) }
    // Both message texts are cleared when the bind button starts a new load.
    val errorText = remember { mutableStateOf<String?>(null) }
    val successText = remember { mutableStateOf<String?>(null) }
    // While true, the picker shows its spinner instead of the targets.
    val dialogLoading = remember { mutableStateOf(false) }
    // Non-null means the dialog is in picker mode; it also makes the Cancel button appear.
    val bindTargetState = remember { mutableStateOf<OwnedReservedIdRow?>(null) }
    val cooperativesState = remember { mutableStateOf<List<PremiumChatRow>>(emptyList()) }
    val efirsState = remember { mutableStateOf<List<PremiumChatRow>>(emptyList()) }

    // One card sits between gap and label items from PremiumLenonLabels.
    LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        item(content = PremiumLenonLabels.itemGap)
        item(content = PremiumLenonLabels.myPurchasesIntroItem)
        item(content = PremiumLenonLabels.itemGap)
        item {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, PurchasesStroke, RoundedCornerShape(26.dp))
                    .background(PurchasesPanel, RoundedCornerShape(26.dp))
                    .padding(18.dp)
            ) {
                // onUnbindRequested reads the selected row when it fires; with no selection it
                // does nothing.
                PurchasesListContent(
                    ownedRows = ownedRows,
                    listExpanded = listExpanded,
                    profileRow = profile,
                    scope = scope,
                    localUserId = userId,
                    onOwnedRowSelect = { selectedOwnedRow.value = it },
                    onUnbindRequested = {
                        selectedOwnedRow.value?.let { owned ->
                            scope.launch { unbindOwnedLenonId(owned, userId, onReload, onMessage) }
                        }
                    },
                    selectedOwnedRow = selectedOwnedRow,
                    attachDialogOpen = attachDialogOpen,
                    errorText = errorText,
                    successText = successText
                )
            }
        }
        item(content = PremiumLenonLabels.itemGap)
        item(content = PremiumLenonLabels.premiumStatusItem)
        item(content = PremiumLenonLabels.itemGap)
    }

    // Reading the state once into a local lets the null check smart-cast selected below.
    val selected = selectedOwnedRow.value
    if (attachDialogOpen.value && selected != null) {
        // The list row of the same ID, so the dialog follows reloads (after a bind it can unbind).
        val current = ownedRows.firstOrNull { it.lenonId == selected.lenonId } ?: selected
        // Loading alone is enough to enter picker mode, so the spinner shows right after the bind
        // button is pressed, before any target is set.
        val picking = bindTargetState.value != null || dialogLoading.value
        // The open flag and the bind target are cleared before closeAttachDialogIfNeeded runs.
        val close = {
            attachDialogOpen.value = false
            setBindTarget(bindTargetState, null)
            closeAttachDialogIfNeeded(attachDialogOpen, selectedOwnedRow)
        }
        // Dismissing the dialog and the confirm button both call the same close.
        AlertDialog(
            onDismissRequest = close,
            containerColor = PurchasesPanel,
            title = { AttachTargetLabel(current) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    if (picking) {
                        MyPurchasesBindTargetsContent(
                            profile = profile,
                            loadingState = dialogLoading,
                            scope = scope,
                            reservedRow = current,
                            uuid = userId,
                            onBound = {
                                successText.value = "Lenon ID ${current.lenonId.orEmpty()} привязан"
                                onReload()
                            },
                            onError = { errorText.value = it },
                            bindTargetState = bindTargetState,
                            cooperativesState = cooperativesState,
                            efirsState = efirsState
                        )
                    } else {
                        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            // Clears old messages first, so the texts below refer only to this
                            // attempt.
                            Button(
                                onClick = {
                                    errorText.value = null
                                    successText.value = null
                                    scope.launch {
                                        // Gets the refreshed current row rather than the row saved
                                        // at selection.
                                        loadOwnedTargets(
                                            userId, current, { errorText.value = it }, dialogLoading,
                                            cooperativesState, efirsState, bindTargetState
                                        )
                                    }
                                },
                                colors = ButtonDefaults.buttonColors(containerColor = PremiumOrange, contentColor = Color.Black),
                                content = PremiumLenonLabels.bindButtonLabel
                            )
                            // Unbind is offered only for status "bound"; the dialog closes first,
                            // then the unbind runs in the background.
                            if (current.status == "bound") {
                                Button(
                                    onClick = {
                                        close()
                                        scope.launch { unbindOwnedLenonId(current, userId, onReload, onMessage) }
                                    },
                                    colors = ButtonDefaults.buttonColors(containerColor = LenonPanelSoft, contentColor = PremiumText),
                                    content = PremiumLenonLabels.unbindButtonLabel
                                )
                            }
                        }
                    }
                    // Error and success texts show in both modes, under the picker or under the
                    // buttons.
                    errorText.value?.let { Text(it, color = Color(0xFFFF6B6B)) }
                    successText.value?.let { Text(it, color = PremiumOrange) }
                }
            },
            confirmButton = { TextButton(onClick = close, content = PremiumLenonLabels.closeButtonLabel) },
            dismissButton = if (bindTargetState.value != null) {
                { MyPurchasesBindDismissButton(bindTargetState) }
            } else {
                // Cancel appears only while a bind target is set.
                null
            }
        )
    }
}

// Binds an owned ID to the profile (no chat), a cooperative or an efir; null when it worked,
// otherwise the error text. The bodies report success by reloading, so that marks it.
internal suspend fun bindReservedId(row: OwnedReservedIdRow, userId: String, chat: PremiumChatRow?): String? {
    // The bind helpers report only through callbacks, so these locals collect the outcome.
    var bound = false
    var text: String? = null
    // Any reload call counts as success, even if a message was also sent.
    val onReload = { bound = true }
    val onMessage = { message: String -> text = message }
    when {
        // The helpers take their arguments in different orders, and the efir helper takes
        // onMessage before onReload, so check each call's order when changing it.
        chat == null -> bindOwnedLenonIdToProfile(onReload, onMessage, row, userId)
        // Any non-null chat whose chatType is not "efir" is bound as a cooperative.
        chat.chatType == "efir" -> bindOwnedLenonIdToEfir(row, chat, userId, onMessage, onReload)
        else -> bindOwnedLenonIdToCooperative(onReload, onMessage, row, chat, userId)
    }
    // No reload and message "X" gives "X"; no reload and no message gives the default text.
    return if (bound) null else text ?: "Ошибка привязки Lenon ID"
}

// State helpers of the bind-target picker.
internal fun setBindTarget(state: MutableState<OwnedReservedIdRow?>, value: OwnedReservedIdRow?) {
    state.value = value
}

/**
 * These reads of state.value inside a composable subscribe it, so the picker recomposes when the
 * lists change.
 */
internal fun readCooperativeTargets(state: MutableState<List<PremiumChatRow>>): List<PremiumChatRow> = state.value

internal fun readEfirTargets(state: MutableState<List<PremiumChatRow>>): List<PremiumChatRow> = state.value

internal fun isDialogLoading(state: MutableState<Boolean>): Boolean = state.value
