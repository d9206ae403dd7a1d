/*
 * Renders the picker that binds a reserved ID to the user's profile, a cooperative or an efir,
 * plus its cancel button. The loading flag and both chat lists are MutableStates owned by the
 * caller and read through helper functions. Every target row's click passes null to setBindTarget
 * and then launches bindReservedId on the given scope. A null result is reported through onBound
 * and any returned string through onError, so the caller decides how to react.
 */
package com.example.lenon

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch


// Body of the bind-target picker: a loading row while variants load, otherwise the profile,
// cooperative and efir targets the selected reserved ID can be bound to.
@Composable
internal fun MyPurchasesBindTargetsContent(
    profile: PremiumProfileRow?,
    loadingState: MutableState<Boolean>,
    scope: CoroutineScope,
    reservedRow: OwnedReservedIdRow,
    uuid: String,
    onBound: () -> Unit,
    onError: (String) -> Unit,
    bindTargetState: MutableState<OwnedReservedIdRow?>,
    cooperativesState: MutableState<List<PremiumChatRow>>,
    efirsState: MutableState<List<PremiumChatRow>>,
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // While loading, only the spinner row is shown, so no target can be clicked before the
        // variants arrive.
        if (isDialogLoading(loadingState)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = PremiumOrange,
                    strokeWidth = 2.dp,
                )
                Spacer(Modifier.width(10.dp))
                Text("Загружаем варианты...", color = PremiumTextSoft)
            }
        } else {
            // The profile row calls bindReservedId with a null chat; that null is what separates
            // the profile target from the chat targets below.
            profile?.let {
                val subtitle = "Текущий ID: " + it.lenonId.orEmpty()
                // The keys rebuild the lambda when the row, uuid or callbacks change, so a click
                // never uses a stale onBound or onError.
                val onClick: () -> Unit = remember(scope, reservedRow, uuid, onBound, onError) {
                    {
                        // The bind target is reset before the coroutine starts, so it is cleared
                        // whether the bind later succeeds or fails.
                        setBindTarget(bindTargetState, null)
                        scope.launch {
                            val error = bindReservedId(reservedRow, uuid, null)
                            if (error == null) onBound() else onError(error)
                        }
                    }
                }
                BindTargetRow("Профиль", subtitle, onClick)
            }

            if (readCooperativeTargets(cooperativesState).isNotEmpty()) {
                Text("Кооперативы", color = PremiumOrange)
                for (chat in readCooperativeTargets(cooperativesState)) {
                    // A blank or missing title falls back to lenonId: a title of "" with lenonId
                    // "abc" shows "abc", and if both are null the row title is empty.
                    val title = chat.title?.ifBlank { chat.lenonId ?: "" } ?: chat.lenonId ?: ""
                    val subtitle = "Текущий ID: " + (chat.lenonId ?: "")
                    // The chat is part of the key, so each row's lambda stays tied to its own chat
                    // across recompositions.
                    val onClick: () -> Unit = remember(scope, reservedRow, chat, uuid, onBound, onError) {
                        {
                            setBindTarget(bindTargetState, null)
                            scope.launch {
                                val error = bindReservedId(reservedRow, uuid, chat)
                                if (error == null) onBound() else onError(error)
                            }
                        }
                    }
                    BindTargetRow(title, subtitle, onClick)
                }
            }

            // Efirs follow the same pattern as cooperatives but read their own list, so either
            // section can be absent on its own.
            if (readEfirTargets(efirsState).isNotEmpty()) {
                Text("Эфиры", color = PremiumOrange)
                for (chat in readEfirTargets(efirsState)) {
                    val title = chat.title?.ifBlank { chat.lenonId ?: "" } ?: chat.lenonId ?: ""
                    val subtitle = "Текущий ID: " + (chat.lenonId ?: "")
                    val onClick: () -> Unit = remember(scope, reservedRow, chat, uuid, onBound, onError) {
                        {
                            setBindTarget(bindTargetState, null)
                            scope.launch {
                                val error = bindReservedId(reservedRow, uuid, chat)
                                if (error == null) onBound() else onError(error)
                            }
                        }
                    }
                    BindTargetRow(title, subtitle, onClick)
                }
            }

            // The empty message appears only after loading ends and when the profile, cooperative
            // and efir sources are all empty.
            if (profile == null && readCooperativeTargets(cooperativesState).isEmpty() &&
                readEfirTargets(efirsState).isEmpty()
            ) {
                Text("Нет доступных целей для привязки", color = PremiumTextSoft)
            }
        }
    }
}

/**
 * Cancel takes the same reset step as every target row, setting the bind target to null, but
 * starts no bind call.
 */
@Composable
internal fun MyPurchasesBindDismissButton(bindTargetState: MutableState<OwnedReservedIdRow?>) {
    TextButton(onClick = remember { { setBindTarget(bindTargetState, null) } }) {
        Text("Отмена")
    }
}
