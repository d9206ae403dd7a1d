/*
 * Edits a cooperative's title, avatar and branches switch, and saves them through two server
 * calls. When the screen opens, the fields are filled from the chat row and then replaced by the
 * stored settings once get_cooperative_settings answers. A picked image is held as a local Uri and
 * shown straight away. On save it is uploaded, and its URL is written before the info update. Save
 * success or failure comes back through the shared message state.
 */
package com.example.lenon

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Unknown keys are ignored, so added server columns do not break reading the settings row.
 */
private val cooperativeSettingsJson = Json { ignoreUnknownKeys = true }

/**
 * Uploads a newly picked avatar, then saves title and avatar and switches branches. Throws on
 * failure; saveCooperativeAndReload reports it.
 */
suspend fun saveCooperative(
    context: Context,
    cooperative: DirectChatRow,
    title: MutableState<String>,
    message: MutableState<String>,
    avatarUrl: MutableState<String>,
    avatarUri: MutableState<Uri?>,
    branchesEnabled: MutableState<Boolean>,
) {
    // Uploads only when a new image was picked. Clearing the Uri afterwards means a second save
    // reuses the stored URL instead of uploading again.
    avatarUri.value?.let { uri ->
        val ext = getImageExtension(context, uri)
        // For example, a PNG picked for chat "abc" goes to bucket "avatars" at
        // "chats/abc/avatar.png", and the returned URL becomes the avatar.
        avatarUrl.value = uploadLenonImage(context, uri, "avatars", "chats/${cooperative.chatId}/avatar.$ext")
        avatarUri.value = null
    }
    // The two calls run in order; if the info update throws, the branches switch is not sent.
    val postgrest = SupabaseManager.client.postgrest
    postgrest.rpc(
        function = "update_cooperative_info",
        parameters = UpdateCooperativeInfoParams(cooperative.chatId, title.value.trim(), avatarUrl.value.ifBlank { null }),
        request = UpdateCooperativeInfoRpcBuilder,
    )
    postgrest.rpc(
        function = "set_cooperative_branches_enabled",
        parameters = CooperativeBranchesEnabledParam(cooperative.chatId, branchesEnabled.value),
        request = SetBranchesEnabledRpcBuilder,
    )
    // Reached only when the upload and both calls succeed.
    message.value = "Сохранено"
}

// Reads the saved settings back into the screen (first row of get_cooperative_settings).
fun loadCooperativeSettings(
    scope: CoroutineScope,
    cooperative: DirectChatRow,
    title: MutableState<String>,
    avatarUrl: MutableState<String>,
    branchesEnabled: MutableState<Boolean>,
) {
    // Launches and returns at once, so the caller's effect finishes before the fields change.
    scope.launch {
        try {
            val result = SupabaseManager.client.postgrest.rpc(
                function = "get_cooperative_settings",
                parameters = CooperativeIdParam(cooperative.chatId),
            )
            // An empty result leaves the fields as they are.
            val row = cooperativeSettingsJson.decodeFromString<List<CooperativeSettingsRow>>(result.data).firstOrNull()
                ?: return@launch
            title.value = row.title.orEmpty()
            avatarUrl.value = row.avatarUrl.orEmpty()
            // Only an explicit false disables branches; a missing value counts as enabled.
            branchesEnabled.value = row.branchesEnabled != false
        } catch (e: Exception) {
            // The fields keep what the chat list knew; a later save still works.
            Log.w("LenonCooperative", "get_cooperative_settings failed", e)
        }
    }
}

@Composable
fun CooperativeSettingsScreen(cooperative: DirectChatRow, onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val message = remember { mutableStateOf("") }
    // Seeded from the chat row so the fields show values before the stored settings load.
    val title = remember { mutableStateOf(cooperative.title.orEmpty()) }
    val avatarUrl = remember { mutableStateOf(cooperative.chatAvatarUrl.orEmpty()) }
    val avatarUri = remember { mutableStateOf<Uri?>(null) }
    // Same rule as the loaded value: null means enabled.
    val branchesEnabled = remember { mutableStateOf(cooperative.branchesEnabled != false) }
    // Cancelling the picker returns null, which keeps any earlier pick.
    val pickAvatar = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) avatarUri.value = uri
    }

    LaunchedEffect(cooperative.chatId) {
        loadCooperativeSettings(scope, cooperative, title, avatarUrl, branchesEnabled)
    }

    Column(modifier = Modifier.fillMaxSize().background(LenonBackground).padding(16.dp)) {
        TextButton(onClick = onBack) { BackButtonText() }
        Text("Настройки Кооператива", color = LenonTextPrimary, style = MaterialTheme.typography.headlineSmall)
        Spacer(Modifier.height(16.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(modifier = Modifier.size(72.dp).clip(CircleShape).background(LenonPanelSoft), contentAlignment = Alignment.Center) {
                // A freshly picked local image wins over the saved URL. A blank URL gives no
                // model, and the title's initial is shown instead.
                val model: Any? = avatarUri.value ?: avatarUrl.value.ifBlank { null }
                if (model != null) {
                    AsyncImage(model = model, contentDescription = "Аватар Кооператива", contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
                } else {
                    // Uses the first character of the title, uppercased; an empty title shows
                    // nothing.
                    Text(title.value.take(1).uppercase(), color = LenonOrange, style = MaterialTheme.typography.titleLarge)
                }
            }
            Spacer(Modifier.size(12.dp))
            TextButton(onClick = { pickAvatar.launch("image/*") }) { setAvatarButtonLabel() }
        }
        Spacer(Modifier.height(16.dp))
        OutlinedTextField(
            value = title.value,
            onValueChange = { title.value = it },
            label = { cooperativeNameLabel() },
            singleLine = true,
            colors = lenonFieldColors(),
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(12.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Ветки включены", color = LenonTextPrimary, modifier = Modifier.weight(1f))
            Switch(checked = branchesEnabled.value, onCheckedChange = { branchesEnabled.value = it })
        }
        Spacer(Modifier.height(16.dp))
        // The whole save runs in the screen's scope, so leaving the screen cancels an unfinished
        // save.
        Button(
            onClick = {
                scope.launch { saveCooperativeAndReload(message, context, cooperative, title, avatarUrl, avatarUri, branchesEnabled, scope) }
            },
            colors = ButtonDefaults.buttonColors(containerColor = LenonOrange),
            modifier = Modifier.fillMaxWidth(),
        ) { saveButtonLabel() }
        if (message.value.isNotBlank()) {
            // Shows both "Сохранено" and failure text in the same secondary colour.
            Text(message.value, color = LenonTextSecondary, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 8.dp))
        }
    }
}
