/*
 * Shows the chat list with the user's Lenon ID, a local search, a menu for finding a user by Lenon
 * ID or creating a cooperative or efir, and a delete confirmation. loadProfileAndChats fills the
 * chats, the Lenon ID and the update flag at first composition. openChatByLenonId calls it again
 * after creating a chat, and the create and delete helpers receive the same states and scope. A
 * single message state serves the screen and all its dialogs, and each menu entry clears it before
 * opening its dialog.
 */
package com.example.lenon

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Light text on the dark Lenon panels, whatever theme the host sets.
@Composable
internal fun lenonFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = LenonTextPrimary,
    unfocusedTextColor = LenonTextPrimary,
    focusedBorderColor = LenonOrange,
    unfocusedBorderColor = LenonStroke,
    focusedLabelColor = LenonOrange,
    unfocusedLabelColor = LenonTextSecondary,
    cursorColor = LenonOrange,
)

/**
 * Looks the profile up first, so an unknown ID gives a message instead of a server error; then
 * creates (or reuses) the direct chat and opens it with the profile found.
 */
private suspend fun openChatByLenonId(
    findLenonId: MutableState<String>,
    message: MutableState<String>,
    showFindDialog: MutableState<Boolean>,
    scope: CoroutineScope,
    context: Context,
    showingCachedChats: MutableState<Boolean>,
    myLenonId: MutableState<String>,
    chats: MutableState<List<DirectChatRow>>,
    onOpenChat: (DirectChatRow) -> Unit,
) {
    // The typed ID is trimmed, so stray spaces do not cause a failed lookup.
    try {
        val target = findLenonId.value.trim()
        message.value = ""
        // The lookup RPC's raw response goes through parseProfileLookup, and only the first
        // profile is used.
        val found = parseProfileLookup(
            SupabaseManager.client.postgrest.rpc(
                function = "find_profile_by_lenon_id",
                parameters = FindByLenonIdParams(target),
                request = SearchByLenonIdRpc,
            ).data
        ).firstOrNull()
        // An unknown ID stops here with a message; the dialog stays open with the typed ID.
        if (found == null) {
            message.value = "Пользователь с таким Lenon ID не найден"
            return
        }
        // The found profile's own Lenon ID is preferred over the typed text. The response body is
        // a JSON string, so surrounding quotes are removed: "abc" in quotes becomes abc.
        val chatId = SupabaseManager.client.postgrest.rpc(
            function = "create_direct_chat_by_lenon_id",
            parameters = CreateChatByLenonIdParams(found.lenonId ?: target),
            request = ApplyFoundResultRpcBuilder,
        ).data.trim().removeSurrounding("\"")
        // These are cleared only after both RPCs succeed; on an exception the dialog keeps its
        // input and shows the error.
        findLenonId.value = ""
        showFindDialog.value = false
        // The list is asked to reload before the chat opens.
        loadProfileAndChats(scope, context, message, showingCachedChats, myLenonId, chats)
        // The row is built from the lookup result, not fetched from the server, so only the
        // direct-chat fields are set.
        onOpenChat(
            DirectChatRow(
                chatId = chatId,
                chatType = "direct",
                otherUserId = found.id,
                otherLenonId = found.lenonId,
                otherName = found.username,
                otherAvatarUrl = found.avatarUrl,
            )
        )
    } catch (e: Exception) {
        message.value = "Ошибка поиска: ${e.message}"
    }
}

@Composable
private fun ChatsTitleDialog(
    title: @Composable () -> Unit,
    label: @Composable () -> Unit,
    value: MutableState<String>,
    message: String,
    onDismiss: () -> Unit,
    confirm: @Composable () -> Unit,
    dismiss: @Composable () -> Unit,
) {
    // Used by the find, create cooperative and create efir dialogs; the message shown in the
    // dialog is the screen's single message.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = title,
        text = {
            Column {
                OutlinedTextField(value = value.value, onValueChange = { value.value = it }, label = label, singleLine = true, colors = lenonFieldColors())
                if (message.isNotBlank()) Text(message, color = LenonOrange, style = MaterialTheme.typography.bodySmall)
            }
        },
        confirmButton = confirm,
        dismissButton = dismiss,
        containerColor = LenonPanel,
        titleContentColor = LenonTextPrimary,
        textContentColor = LenonTextPrimary,
    )
}

@Composable
fun ChatsScreen(onOpenChat: (DirectChatRow) -> Unit, onOpenSettings: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val message = remember { mutableStateOf("") }
    // While true, the header shows an updating note; loadProfileAndChats is handed this state.
    val showingCachedChats = remember { mutableStateOf(false) }
    val myLenonId = remember { mutableStateOf("") }
    val chats = remember { mutableStateOf<List<DirectChatRow>>(emptyList()) }
    val search = remember { mutableStateOf("") }
    val showMenu = remember { mutableStateOf(false) }
    val showFindDialog = remember { mutableStateOf(false) }
    val findLenonId = remember { mutableStateOf("") }
    val showCreateCooperativeDialog = remember { mutableStateOf(false) }
    val cooperativeTitle = remember { mutableStateOf("") }
    val showCreateEfirDialog = remember { mutableStateOf(false) }
    val efirTitle = remember { mutableStateOf("") }
    // Non-null while the delete confirmation for that chat is open; ChatItemContent is handed this
    // state to set it.
    val pendingDeleteChat = remember { mutableStateOf<DirectChatRow?>(null) }

    // Runs once each time the screen enters composition.
    LaunchedEffect(Unit) {
        loadProfileAndChats(scope, context, message, showingCachedChats, myLenonId, chats)
    }
    // Online while the list is shown; ChatsScreenDisposeEffect sends offline when it leaves.
    DisposableEffect(Unit) {
        lenonPresenceScope.launch { chatsScreenPresenceOnline() }
        ChatsScreenDisposeEffect(lenonPresenceScope)
    }

    // The filter runs locally over the loaded chats and matches the query case-insensitively in
    // the title, other name, other Lenon ID or chat Lenon ID. For example, "ann" matches a chat
    // whose otherName is "Anna"; a blank query shows all chats.
    val query = search.value.trim()
    val visibleChats = if (query.isEmpty()) chats.value else chats.value.filter { chat ->
        listOf(chat.title, chat.otherName, chat.otherLenonId, chat.chatLenonId)
            .any { it?.contains(query, ignoreCase = true) == true }
    }

    Column(modifier = Modifier.fillMaxSize().background(LenonBackground).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text("Lenon", color = LenonTextPrimary, style = MaterialTheme.typography.headlineSmall)
                Text("Ваш Lenon ID: ${myLenonId.value}", color = LenonTextSecondary, style = MaterialTheme.typography.bodyMedium)
                if (showingCachedChats.value) {
                    Text("Обновление…", color = LenonTextSecondary, style = MaterialTheme.typography.labelSmall)
                }
            }
            Box {
                IconButton(onClick = { showMenu.value = true }) {
                    Text("+", color = LenonOrange, style = MaterialTheme.typography.headlineSmall)
                }
                DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }, containerColor = LenonPanelSoft) {
                    // Each menu entry closes the menu and clears the shared message first, so an
                    // earlier error does not appear in the new dialog.
                    DropdownMenuItem(text = { FindByLenonIdText() }, onClick = {
                        showMenu.value = false
                        message.value = ""
                        showFindDialog.value = true
                    })
                    DropdownMenuItem(text = { CreateCooperativeText() }, onClick = {
                        showMenu.value = false
                        message.value = ""
                        showCreateCooperativeDialog.value = true
                    })
                    DropdownMenuItem(text = { CreateEfirText() }, onClick = {
                        showMenu.value = false
                        message.value = ""
                        showCreateEfirDialog.value = true
                    })
                }
            }
            IconButton(onClick = onOpenSettings) {
                Icon(Icons.Default.Settings, contentDescription = "Настройки", tint = LenonTextPrimary)
            }
        }
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(
            value = search.value,
            onValueChange = { search.value = it },
            label = { ChatSearchText() },
            singleLine = true,
            colors = lenonFieldColors(),
            modifier = Modifier.fillMaxWidth(),
        )
        if (message.value.isNotBlank()) {
            Text(message.value, color = LenonOrange, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 8.dp))
        }
        LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Added only when no chats are loaded at all, not when the search hides every chat.
            if (chats.value.isEmpty()) {
                item(content = `ComposableSingletons$MainActivityKt`.`getLambda$_206110915$app`())
            }
            // Items are keyed by chatId through the lambda given to ChatsScreenItemKey, so a row
            // keeps its identity when the filtered list changes.
            items(
                count = visibleChats.size,
                key = ChatsScreenItemKey({ (it as DirectChatRow).chatId }, visibleChats),
                contentType = ChatsScreenItemContentType(NullContentType, visibleChats),
            ) { index ->
                ChatItemContent(visibleChats, index, onOpenChat, pendingDeleteChat)
            }
            item(content = `ComposableSingletons$MainActivityKt`.`getLambda$_552600456$app`())
        }
    }

    // Confirm only launches the helper; the dialog stays open until the helper closes it after a
    // successful lookup.
    if (showFindDialog.value) {
        ChatsTitleDialog(
            title = { FindByLenonIdText() },
            label = { LenonIdText() },
            value = findLenonId,
            message = message.value,
            onDismiss = { showFindDialog.value = false },
            confirm = {
                TextButton(onClick = {
                    scope.launch { openChatByLenonId(findLenonId, message, showFindDialog, scope, context, showingCachedChats, myLenonId, chats, onOpenChat) }
                }) { Text("Найти", color = LenonOrange) }
            },
            dismiss = { TextButton(onClick = { showFindDialog.value = false }) { CancelDialogButtonText() } },
        )
    }
    // createCooperativeChat gets the same reload states and scope as the find path, along with the
    // dialog flag.
    if (showCreateCooperativeDialog.value) {
        ChatsTitleDialog(
            title = { CreateCooperativeText() },
            label = { CooperativeNameText() },
            value = cooperativeTitle,
            message = message.value,
            onDismiss = { showCreateCooperativeDialog.value = false },
            confirm = {
                TextButton(onClick = {
                    scope.launch { createCooperativeChat(cooperativeTitle, message, showCreateCooperativeDialog, scope, context, showingCachedChats, myLenonId, chats) }
                }) { CreateButtonText() }
            },
            dismiss = { TextButton(onClick = { showCreateCooperativeDialog.value = false }) { CancelButtonText() } },
        )
    }
    if (showCreateEfirDialog.value) {
        ChatsTitleDialog(
            title = { CreateEfirText() },
            label = { EfirNameText() },
            value = efirTitle,
            message = message.value,
            onDismiss = { showCreateEfirDialog.value = false },
            confirm = {
                TextButton(onClick = {
                    scope.launch { chatsScreenCreateEfir(efirTitle, message, showCreateEfirDialog, scope, context, showingCachedChats, myLenonId, chats) }
                }) { CreateEfirButtonText() }
            },
            dismiss = { TextButton(onClick = { showCreateEfirDialog.value = false }) { CancelEfirButtonText() } },
        )
    }
    // The dialog exists only while a chat is pending; dismissing sets it back to null, and the
    // delete helper is handed pendingDeleteChat as well.
    pendingDeleteChat.value?.let { chat ->
        AlertDialog(
            onDismissRequest = { pendingDeleteChat.value = null },
            title = { Text("Удалить чат?") },
            text = { Text(chatDisplayTitle(chat)) },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch { chatsScreenDeleteChat(chat, message, pendingDeleteChat, scope, context, showingCachedChats, myLenonId, chats) }
                }) { deleteButtonLabel() }
            },
            dismissButton = { TextButton(onClick = { pendingDeleteChat.value = null }) { CancelDialogButtonText() } },
            containerColor = LenonPanel,
            titleContentColor = LenonTextPrimary,
            textContentColor = LenonTextSecondary,
        )
    }
}
