/*
 * Compose info panels for chats. GroupInfoPanel serves both cooperatives and efirs and picks
 * labels and helpers by chatType; BranchInfoPanel edits a branch. Each panel keeps its edits and
 * one message line in remembered state, and every button launches a suspend helper in the
 * composable's scope, passing it the states it may update. Members load once per chat ID; the add,
 * role and remove helpers are handed the members state and scope. Tapping a member opens a card
 * dialog, and removal needs a second confirm dialog; the two dialogs are chained by flags and a
 * held member.
 */
package com.example.lenon

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.launch

// The info panels opened from the dialog header. What each role may do is the server's rule; its
// refusals show in the panel's message.

private fun roleLabel(role: String?) = when (role) {
    "owner" -> "владелец"
    "admin" -> "админ"
    "editor" -> "editor"
    "subscriber" -> "подписчик"
    else -> "участник"
}

/**
 * Shared frame for both panels: a header row whose close button clears the caller's flag, then the
 * scrollable body.
 */
@Composable
private fun InfoPanelFrame(header: String, showInfoScreen: MutableState<Boolean>, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the header all the free width and keeps the close button at the
            // right edge.
            Text(header, color = LenonTextPrimary, style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
            TextButton(onClick = { showInfoScreen.value = false }) { closeButtonLabel() }
        }
        content()
    }
}

@Composable
internal fun ChatMemberItem(member: ChatMemberRow, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(LenonPanel)
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A blank or missing username falls back to "Lenon" followed by the Lenon ID; a missing ID
        // leaves just "Lenon ".
        val name = member.username?.takeIf { it.isNotBlank() } ?: "Lenon ${member.lenonId.orEmpty()}"
        DialogAvatar(member.avatarUrl, name)
        Spacer(Modifier.width(10.dp))
        Column {
            Text(name, color = LenonTextPrimary)
            Text("Lenon ID: ${member.lenonId.orEmpty()} · ${roleLabel(member.role)}", color = LenonTextSecondary, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * Cooperative or efir info: title and avatar, the members (subscribers) with their roles, and
 * delete for the owner or leave for the others.
 */
@Composable
internal fun GroupInfoPanel(chat: DirectChatRow, onBack: () -> Unit, showInfoScreen: MutableState<Boolean>) {
    // Any chatType other than "efir" is treated as a cooperative throughout this panel.
    val efir = chat.chatType == "efir"
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Read once per panel, so the owner check below uses the user who was signed in when the panel
    // opened.
    val me = remember { SupabaseManager.client.auth.currentUserOrNull()?.id }
    val title = remember { mutableStateOf(chat.title.orEmpty()) }
    // avatarUrl holds the saved image and avatarUri a newly picked one; both are passed to the
    // save helpers.
    val avatarUrl = remember { mutableStateOf(chat.chatAvatarUrl) }
    val avatarUri = remember { mutableStateOf<Uri?>(null) }
    val members = remember { mutableStateOf(emptyList<ChatMemberRow>()) }
    val membersMessage = remember { mutableStateOf("") }
    val memberLenonId = remember { mutableStateOf("") }
    val showMemberCardDialog = remember { mutableStateOf(false) }
    val selectedMember = remember { mutableStateOf<ChatMemberRow?>(null) }
    val showRemoveMemberDialog = remember { mutableStateOf(false) }
    val memberToRemove = remember { mutableStateOf<ChatMemberRow?>(null) }
    // A cancelled pick returns null, which keeps any earlier choice.
    val pickAvatar = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) avatarUri.value = uri
    }
    // Keyed on chatId, so showing another chat in this panel reloads its members; the effect's own
    // coroutine is passed as the scope.
    LaunchedEffect(chat.chatId) { loadMembers(this, chat, members, membersMessage) }

    InfoPanelFrame(if (efir) "Эфир" else "Кооператив", showInfoScreen) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A picked local image takes precedence over the saved URL in the preview.
            DialogAvatar(avatarUri.value?.toString() ?: avatarUrl.value, title.value)
            TextButton(onClick = { pickAvatar.launch("image/*") }) {
                if (efir) setAvatarButtonLabel() else setCooperativeAvatarButtonLabel()
            }
        }
        OutlinedTextField(
            value = title.value,
            onValueChange = { title.value = it },
            label = { if (efir) efirNameLabel() else cooperativeTitleFieldLabel() },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // Title and avatar are saved by a separate helper per chat type; both report through
        // membersMessage.
        Button(onClick = {
            scope.launch {
                if (efir) {
                    saveEfirInfoAction(context, chat, title, membersMessage, avatarUrl, avatarUri)
                } else {
                    saveCooperativeInfoAction(context, chat, title, membersMessage, avatarUrl, avatarUri)
                }
            }
        }) { if (efir) confirmSaveButtonLabel() else saveCooperativeButtonLabel() }
        if (membersMessage.value.isNotBlank()) {
            Text(membersMessage.value, color = LenonOrange)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = memberLenonId.value,
                onValueChange = { memberLenonId.value = it },
                label = { if (efir) participantLenonIdLabel() else memberLenonIdFieldLabel() },
                singleLine = true,
                modifier = Modifier.weight(1f)
            )
            // The same helper is used for both chat types; it gets the typed Lenon ID, the scope
            // and the members state.
            TextButton(onClick = {
                scope.launch { addUserToCooperative(chat, membersMessage, memberLenonId, scope, members) }
            }) { if (efir) addParticipantButtonLabel() else addMemberButtonLabel() }
        }
        // forEach inside the scrolling column composes every member at once, with no lazy list.
        members.value.forEach { member ->
            ChatMemberItem(member) {
                selectedMember.value = member
                showMemberCardDialog.value = true
            }
        }
        // Efirs go through leaveOrDeleteChat and cooperatives through leaveCooperativeChat; both
        // are given onBack and showInfoScreen.
        Button(onClick = {
            scope.launch {
                if (efir) {
                    leaveOrDeleteChat(chat, onBack, membersMessage, showInfoScreen)
                } else {
                    leaveCooperativeChat(chat, onBack, membersMessage, showInfoScreen)
                }
            }
        }) {
            // The server deletes the chat for everyone when its owner leaves it.
            val owner = chat.ownerId == me
            // The owner test is combined with the chat type, so an efir owner gets the efir delete
            // label and a cooperative owner the cooperative one; everyone else gets a leave label.
            when {
                efir && owner -> deleteEfirButtonLabel()
                efir -> Text("Покинуть Эфир")
                owner -> deleteCooperativeButtonLabel()
                else -> Text("Покинуть Кооператив")
            }
        }
    }

    // Copied into a local so the null check smart-casts it for use inside the dialog.
    val card = selectedMember.value
    if (showMemberCardDialog.value && card != null) {
        AlertDialog(
            onDismissRequest = { showMemberCardDialog.value = false },
            title = { Text(card.username?.takeIf { it.isNotBlank() } ?: "Lenon ${card.lenonId.orEmpty()}") },
            text = {
                Column {
                    Text("Lenon ID: ${card.lenonId.orEmpty()} · ${roleLabel(card.role)}")
                    // The owner gets no role or remove actions; every other role gets both.
                    if (card.role != "owner") {
                        TextButton(onClick = {
                            scope.launch {
                                if (efir) {
                                    // The first argument says whether the member already holds the
                                    // role, so the helper can tell granting from revoking; efirs
                                    // toggle editor, cooperatives toggle admin.
                                    toggleEfirEditorRole(card.role == "editor", chat, card, membersMessage, showMemberCardDialog, selectedMember, scope, members)
                                } else {
                                    toggleCooperativeAdminRole(card.role == "admin", chat, card, membersMessage, showMemberCardDialog, selectedMember, scope, members)
                                }
                            }
                        }) {
                            Text(
                                when {
                                    // For example, an efir member with role "editor" sees "Снять
                                    // editor", and a cooperative member with role "member" sees
                                    // "Назначить админом".
                                    efir && card.role == "editor" -> "Снять editor"
                                    efir -> "Назначить editor"
                                    card.role == "admin" -> "Снять админа"
                                    else -> "Назначить админом"
                                }
                            )
                        }
                        // The same click closes the card and opens the confirm dialog, passing the
                        // chosen member through memberToRemove.
                        TextButton(onClick = {
                            memberToRemove.value = card
                            showMemberCardDialog.value = false
                            showRemoveMemberDialog.value = true
                        }) { if (efir) removeFromEfirButtonLabel() else removeFromCooperativeButtonLabel() }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { showMemberCardDialog.value = false }) { closeButtonLabel() } },
            containerColor = LenonPanel
        )
    }

    val target = memberToRemove.value
    // The dialog shows only while the flag is set and a member is held; cancel clears both.
    if (showRemoveMemberDialog.value && target != null) {
        AlertDialog(
            onDismissRequest = { showRemoveMemberDialog.value = false },
            title = { Text(if (efir) "Удалить подписчика?" else "Удалить участника?") },
            text = { Text(target.username?.takeIf { it.isNotBlank() } ?: "Lenon ${target.lenonId.orEmpty()}") },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch { removeChatMember(chat, target, membersMessage, showRemoveMemberDialog, memberToRemove, scope, members) }
                }) { deleteButtonLabel() }
            },
            dismissButton = {
                TextButton(onClick = {
                    showRemoveMemberDialog.value = false
                    memberToRemove.value = null
                }) { cancelTextButtonLabel() }
            },
            containerColor = LenonPanel
        )
    }
}

/**
 * Branch info: admins rename the branch, switch admins-only posting and delete it.
 */
@Composable
internal fun BranchInfoPanel(chat: DirectChatRow, onBack: () -> Unit, showBranchInfoScreen: MutableState<Boolean>, myRole: String?) {
    val scope = rememberCoroutineScope()
    val branchTitle = remember { mutableStateOf(chat.title.orEmpty()) }
    // A null branchAdminsOnly counts as false.
    val branchAdminsOnly = remember { mutableStateOf(chat.branchAdminsOnly == true) }
    val membersMessage = remember { mutableStateOf("") }

    InfoPanelFrame("Ветка", showBranchInfoScreen) {
        // Only the roles passed in myRole as owner or admin get the editing controls; any other
        // value, including null, shows the title read-only.
        if (myRole == "owner" || myRole == "admin") {
            OutlinedTextField(
                value = branchTitle.value,
                onValueChange = { branchTitle.value = it },
                label = branchTitleFieldLabel,
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Switch(checked = branchAdminsOnly.value, onCheckedChange = { branchAdminsOnly.value = it })
                Spacer(Modifier.width(10.dp))
                Text("Писать могут только админы", color = LenonTextPrimary)
            }
            // The title and the switch are saved together; flipping the switch alone changes
            // nothing until this runs.
            Button(
                onClick = { scope.launch { saveBranchInfoAction(chat, branchTitle, membersMessage, branchAdminsOnly) } },
                content = saveBranchButtonLabel
            )
            // deleteBranch is handed onBack and the panel flag, with membersMessage for its
            // result.
            Button(
                onClick = { scope.launch { deleteBranch(chat, onBack, showBranchInfoScreen, membersMessage) } },
                content = deleteBranchButtonLabel
            )
        } else {
            Text(branchTitle.value, color = LenonTextPrimary, style = MaterialTheme.typography.titleMedium)
        }
        if (membersMessage.value.isNotBlank()) {
            Text(membersMessage.value, color = LenonOrange)
        }
    }
}
