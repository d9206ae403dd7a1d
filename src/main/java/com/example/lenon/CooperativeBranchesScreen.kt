/*
 * Shows a cooperative's branches and lets a user open one as a chat, create a new one, or reach
 * the cooperative's settings. On first composition for a chat id, the screen starts the branch
 * load and then checks whether the current user may see the settings button. loadBranches fills
 * the shared branches state, which the lazy list reads. toBranchChat turns a tapped branch into
 * the chat row passed to onOpenBranchChat. One message state carries errors for both the screen
 * and the create dialog.
 */
package com.example.lenon

import androidx.compose.foundation.background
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
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.unit.dp
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * ignoreUnknownKeys lets the server return extra columns without breaking decoding of branch rows
 * or member lists.
 */
private val branchesJson = Json { ignoreUnknownKeys = true }

// The main branch first (the server orders by position), then the others.
fun loadBranches(
    scope: CoroutineScope,
    cooperative: DirectChatRow,
    message: MutableState<String>,
    branches: MutableState<List<CooperativeBranchRow>>,
) {
    // Runs in the caller's scope and returns at once, so the caller does not wait for the list to
    // arrive.
    scope.launch {
        try {
            val result = SupabaseManager.client.postgrest.rpc(
                function = "get_cooperative_branches_v2",
                parameters = CooperativeIdParam(cooperative.chatId),
                request = CooperativeBranchRpc,
            )
            // The decoded list replaces the previous one whole; if the call or decoding fails, the
            // old list stays and only the message changes.
            branches.value = branchesJson.decodeFromString<List<CooperativeBranchRow>>(result.data)
        } catch (e: Exception) {
            // The error text includes the exception's message, which may be null and then prints
            // as such.
            message.value = "Ошибка загрузки веток: ${e.message}"
        }
    }
}

/**
 * A branch opens as its own chat under the cooperative. The main branch is the cooperative's chat
 * itself; it keeps its id and type and only gains the parent, so "back" returns to the branches.
 */
fun DirectChatRow.toBranchChat(branch: CooperativeBranchRow): DirectChatRow {
    // Only an explicit true counts as main; a null or false isMain takes the branch path below.
    if (branch.isMain == true) return copy(parentCooperativeId = chatId)
    // A branch with no branchChatId falls back to the cooperative's own chat id, and a null
    // adminsOnly is read as false.
    return DirectChatRow(
        chatId = branch.branchChatId ?: chatId,
        chatType = "branch",
        title = branch.title,
        ownerId = ownerId,
        chatAvatarUrl = chatAvatarUrl,
        parentCooperativeId = chatId,
        branchId = branch.branchId,
        branchAdminsOnly = branch.adminsOnly == true,
    )
}

// Owner or admin of the cooperative may open its settings.
internal suspend fun isCooperativeAdmin(cooperative: DirectChatRow): Boolean {
    // With no signed-in user the answer is false and no request is made.
    val me = SupabaseManager.client.auth.currentUserOrNull()?.id ?: return false
    // The owner is recognised from the row alone, which skips the member request.
    if (cooperative.ownerId == me) return true
    return try {
        val members = SupabaseManager.client.postgrest.rpc(
            function = "get_chat_members",
            parameters = ChatActionParams(chatId = cooperative.chatId),
        ).data
        // The raw JSON array is searched directly: true as soon as one element has user_id equal
        // to me and role "owner" or "admin"; rows missing either field never match.
        branchesJson.parseToJsonElement(members).jsonArray.any { member ->
            val row = member.jsonObject
            row["user_id"]?.jsonPrimitive?.contentOrNull == me &&
                row["role"]?.jsonPrimitive?.contentOrNull in setOf("owner", "admin")
        }
    } catch (_: Exception) {
        // Any failure, such as a network error or a response that is not a JSON array, hides the
        // settings button rather than showing an error.
        false
    }
}

@Composable
fun CooperativeBranchesScreen(
    cooperative: DirectChatRow,
    onBack: () -> Unit,
    onOpenBranchChat: (DirectChatRow) -> Unit,
    onOpenSettings: () -> Unit,
) {
    // All state lives for as long as this composable stays in composition; the coroutines launched
    // from it share this scope.
    val scope = rememberCoroutineScope()
    val message = remember { mutableStateOf("") }
    val branches = remember { mutableStateOf<List<CooperativeBranchRow>>(emptyList()) }
    val showCreateDialog = remember { mutableStateOf(false) }
    val branchTitle = remember { mutableStateOf("") }
    // Starts false, so the settings button appears only after the admin check succeeds.
    val isAdmin = remember { mutableStateOf(false) }

    // Keyed on the chat id, so reopening the screen for another cooperative loads again.
    // loadBranches only launches, so the admin check runs while the branches are still loading.
    LaunchedEffect(cooperative.chatId) {
        loadBranches(scope, cooperative, message, branches)
        isAdmin.value = isCooperativeAdmin(cooperative)
    }

    Column(modifier = Modifier.fillMaxSize().background(LenonBackground).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { BackText() }
            Spacer(Modifier.weight(1f))
            // A non-admin never sees the gear, though the header row and back button stay.
            if (isAdmin.value) {
                IconButton(onClick = onOpenSettings) {
                    Icon(Icons.Default.Settings, contentDescription = "Настройки Кооператива", tint = LenonTextPrimary)
                }
            }
        }
        Text(cooperative.title ?: "Кооператив", color = LenonTextPrimary, style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.height(12.dp))
        // Clearing the message first keeps an earlier load error from appearing inside the new
        // dialog.
        Button(
            onClick = {
                message.value = ""
                showCreateDialog.value = true
            },
            colors = ButtonDefaults.buttonColors(containerColor = LenonOrange),
            modifier = Modifier.fillMaxWidth(),
        ) { newBranchButtonLabel() }
        // Blank means no message; the same text is also shown inside the dialog.
        if (message.value.isNotBlank()) {
            Text(message.value, color = LenonOrange, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 8.dp))
        }
        Spacer(Modifier.height(12.dp))
        // One snapshot of the list feeds the count, keys and content types, so all three agree
        // during this composition.
        val rows = branches.value
        LazyColumn(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            items(
                count = rows.size,
                key = ItemKeyAt({ it.branchId ?: it.branchChatId.orEmpty() }, rows),
                contentType = ItemContentTypeAt(NullBranchContentType, rows),
            ) { index ->
                CooperativeBranchItemContent(this, index, rows, onOpenBranchChat, cooperative)
            }
        }
    }

    // Declared after the column, so the dialog is drawn above the screen while the flag is true.
    if (showCreateDialog.value) {
        AlertDialog(
            onDismissRequest = { showCreateDialog.value = false },
            title = { newBranchLabel() },
            text = {
                Column {
                    OutlinedTextField(
                        value = branchTitle.value,
                        onValueChange = { branchTitle.value = it },
                        label = { branchNameLabel() },
                        singleLine = true,
                        colors = lenonFieldColors(),
                    )
                    // Shows failures from the create action without closing the dialog.
                    if (message.value.isNotBlank()) Text(message.value, color = LenonOrange, style = MaterialTheme.typography.bodySmall)
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch { createCooperativeBranch(cooperative, branchTitle, message, showCreateDialog, scope, branches) }
                }) { createButtonLabel() }
            },
            dismissButton = { TextButton(onClick = { showCreateDialog.value = false }) { cancelButtonLabel() } },
            containerColor = LenonPanel,
            titleContentColor = LenonTextPrimary,
            textContentColor = LenonTextPrimary,
        )
    }
}
