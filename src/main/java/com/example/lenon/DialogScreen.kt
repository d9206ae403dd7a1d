/*
 * Renders one chat: a header, the message list, a reply bar and an input row, with fullscreen
 * image, info panel and message-action overlays stacked above them in one Box. Messages start from
 * the local cache, then a polling loop calls the remembered DialogScreenCallback about every three
 * seconds; the callback is given the same state holders the UI reads. Sending, photo upload and
 * image saving run in the composition's coroutine scope and are given the shared message state for
 * status text. Whether the input row appears depends on the chat's read-only flag and, for
 * admins-only branches, on myRole, which is also handed to the callback.
 */
package com.example.lenon

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Roles counted as admins when a branch lets only admins post; any other role, or none yet, makes
 * such a branch read-only.
 */
private val ADMIN_ROLES = setOf("owner", "admin")

/**
 * The casts of typed state holders to MutableState<Any?> for DialogScreenCallback are unchecked,
 * hence the suppression.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun DialogScreen(chat: DirectChatRow, onBack: () -> Unit, onLeft: () -> Unit, onOpenSettings: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Read once when the screen enters composition; null means no signed-in user.
    val me = remember { SupabaseManager.client.auth.currentUserOrNull()?.id }
    // The cached messages show at once; the first refresh replaces them with the server's.
    val messages = remember(chat.chatId) { mutableStateOf(readDialogCache(context, me, chat.chatId)) }
    // Seeded with the signed-in ID and handed to both the callback and the item content, so both
    // read one value.
    val currentUserId = remember { mutableStateOf(me) }
    // Status text, shown in orange under the list and in white over the fullscreen image whenever
    // it is not blank; the typed draft lives in input instead.
    val message = remember { mutableStateOf("") }
    val loaded = remember { mutableStateOf(false) }
    val myRole = remember { mutableStateOf<String?>(null) }
    // Starts true so the spinner can show before the first refresh has run.
    val loading = remember { mutableStateOf(true) }
    val input = remember { mutableStateOf("") }
    val replyTarget = remember { mutableStateOf<ChatMessageRow?>(null) }
    val selectedMessageAction = remember { mutableStateOf<ChatMessageRow?>(null) }
    val showMessageActionDialog = remember { mutableStateOf(false) }
    val fullscreenImageUrl = remember { mutableStateOf<String?>(null) }
    val fullscreenImageName = remember { mutableStateOf<String?>(null) }
    val showInfoScreen = remember { mutableStateOf(false) }
    // A cooperative without branches has no branch list, so its admins reach its settings from here.
    val showSettings = remember { mutableStateOf(false) }
    // Re-evaluated only when the chat ID changes: a cooperative with branchesEnabled null or false
    // that passes the admin check shows the gear, while one with branches enabled never does.
    LaunchedEffect(chat.chatId) {
        showSettings.value = chat.chatType == "cooperative" && chat.branchesEnabled != true && isCooperativeAdmin(chat)
    }
    val listState = rememberLazyListState()

    // Created once; the DisposableEffect below hands it to DialogSoundDisposable, whose dispose
    // runs when the screen leaves composition.
    val incomingSound = remember { createIncomingSound(context) }
    DisposableEffect(incomingSound) { DialogSoundDisposable(incomingSound) }
    // Mark-read must outlive the screen's own scope, which is cancelled as the screen leaves.
    DisposableEffect(chat.chatId) { DialogScopeDisposable(CoroutineScope(Dispatchers.IO)) }
    // Rebuilt when the chat ID changes, so a new chat never keeps a callback bound to the previous
    // chat object.
    val refresh = remember(chat.chatId) {
        DialogScreenCallback(
            scope, chat, incomingSound, context,
            messages as MutableState<Any?>, currentUserId as MutableState<Any?>, message as MutableState<Any?>,
            loaded as MutableState<Any?>, myRole as MutableState<Any?>, loading as MutableState<Any?>
        )
    }
    // Restarts for each chat ID and runs until the effect is cancelled, when the screen leaves or
    // the chat changes; presence is written once, before polling starts.
    LaunchedEffect(chat.chatId) {
        upsertPresenceForChat(chat)
        // Polls while the dialog is open; each refresh finishes before the pause starts.
        while (true) {
            (refresh() as? Job)?.join()
            // When refresh returns no Job nothing is awaited, so the next call simply follows 3000
            // ms later; with a 500 ms refresh the cycle is about 3.5 s.
            delay(3000)
        }
    }
    // Keyed on size, so only a change in count scrolls: with five messages it jumps to index 4,
    // while an edit that keeps the count leaves the position alone.
    LaunchedEffect(messages.value.size) {
        if (messages.value.isNotEmpty()) listState.scrollToItem(messages.value.size - 1)
    }
    // GetContent yields a null URI when the picker is cancelled, so nothing is sent then; a picked
    // URI is passed as the last argument of sendFromDialog.
    val pickPhoto = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch { sendFromDialog(context, chat, input, replyTarget, messages, message, uri) }
    }
    // Example: a branch with branchAdminsOnly true and myRole "member", or myRole still null, is
    // read-only, while "owner" or "admin" shows the input row; isReadonly true hides it for any
    // chat type.
    val readOnly = chat.isReadonly == true ||
        (chat.chatType == "branch" && chat.branchAdminsOnly == true && myRole.value !in ADMIN_ROLES)
    // A blank title falls through: title "  ", otherName null and otherLenonId set gives the Lenon
    // ID; with all three missing it is "Чат".
    val title = chat.title?.takeIf { it.isNotBlank() } ?: chat.otherName ?: chat.otherLenonId ?: "Чат"
    // Any other chat type, including direct chats, shows the other user's Lenon ID, or just the
    // prefix when that ID is null.
    val subtitle = when (chat.chatType) {
        "cooperative" -> "Кооператив"
        "efir" -> "Эфир"
        "branch" -> "Ветка"
        else -> "Lenon ID: ${chat.otherLenonId.orEmpty()}"
    }

    Box(Modifier.fillMaxSize().background(LenonBackground)) {
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onBack, content = dialogBackButtonLabel)
                // Cooperatives, efirs and branches open their info panel from the header.
                Row(
                    modifier = Modifier.weight(1f).clickable(enabled = !isDirectChat(chat)) { showInfoScreen.value = true },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Direct chats show the other user's avatar, other chat types show the chat's
                    // own.
                    DialogAvatar(if (isDirectChat(chat)) chat.otherAvatarUrl else chat.chatAvatarUrl, title)
                    Spacer(Modifier.width(10.dp))
                    Column {
                        Text(title, color = LenonTextPrimary, style = MaterialTheme.typography.titleMedium, maxLines = 1)
                        Text(subtitle, color = LenonTextSecondary, style = MaterialTheme.typography.bodySmall)
                    }
                }
                // The gear appears only once the LaunchedEffect above has set showSettings.
                if (showSettings.value) {
                    IconButton(onClick = onOpenSettings) {
                        Icon(Icons.Default.Settings, contentDescription = "Настройки Кооператива", tint = LenonTextPrimary)
                    }
                }
            }
            // Takes all the height left between the header and the bottom rows.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                // Read once per recomposition, so the provider, the keys and the item content all
                // use the same list.
                val list = messages.value
                val itemContent = DialogItemContent(
                    list, fullscreenImageUrl, fullscreenImageName, replyTarget,
                    selectedMessageAction, showMessageActionDialog, currentUserId
                )
                // Descendants can read this same list through LocalDialogMessages without it being
                // passed down.
                CompositionLocalProvider(LocalDialogMessages provides list) {
                    LazyColumn(
                        state = listState,
                        modifier = Modifier.fillMaxSize().pointerInput(Unit) { detectChatTaps(focusManager, keyboardController) }
                    ) {
                        items(
                            count = list.size,
                            key = DialogItemsKey({ (it as ChatMessageRow).id }, list),
                            contentType = DialogItemsContentType(DialogItemsNullContentType, list)
                        ) { index -> itemContent(this, index) }
                    }
                }
                // Cached messages hide the spinner, so it shows only while there is nothing yet to
                // display.
                if (loading.value && list.isEmpty()) CircularProgressIndicator(Modifier.align(Alignment.Center))
            }
            if (message.value.isNotBlank()) {
                Text(message.value, color = LenonOrange, modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp))
            }
            // The reply bar appears whenever a reply target is set; the ✕ button clears it and
            // leaves the draft untouched.
            replyTarget.value?.let { target ->
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("Ответ: " + messagePreview(target), color = LenonTextSecondary, maxLines = 1, modifier = Modifier.weight(1f))
                    TextButton(onClick = { replyTarget.value = null }, content = cancelReplyButtonLabel)
                }
            }
            // Efir subscribers and non-admins of an admins-only branch only read.
            if (!readOnly) {
                Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The picker offers only image MIME types.
                    TextButton(onClick = { pickPhoto.launch("image/*") }) { Text("📎") }
                    OutlinedTextField(
                        value = input.value,
                        onValueChange = { input.value = it },
                        placeholder = messageInputPlaceholder,
                        maxLines = 4,
                        modifier = Modifier.weight(1f)
                    )
                    // Disabled for a blank draft, so whitespace-only text is never sent from this
                    // button.
                    TextButton(
                        onClick = { scope.launch { sendFromDialog(context, chat, input, replyTarget, messages, message) } },
                        enabled = input.value.isNotBlank()
                    ) { Text("➤", color = LenonOrange) }
                }
            }
        }

        // Drawn after the column, so it lies above it in the Box.
        fullscreenImageUrl.value?.let { url ->
            // pointerInput makes the overlay take the touches the dialog beneath would get.
            Box(Modifier.fillMaxSize().background(Color.Black).pointerInput(Unit) {}) {
                SubcomposeAsyncImage(
                    model = url,
                    contentDescription = fullscreenImageName.value ?: "Фото",
                    loading = `ComposableSingletons$MainActivityKt`.`getLambda$3887013$app`(),
                    error = `ComposableSingletons$MainActivityKt`.`getLambda$_1388621989$app`(),
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxSize()
                )
                Row(Modifier.align(Alignment.TopEnd).padding(12.dp)) {
                    // Saving runs in the screen scope and is given message, whose text then
                    // appears at the bottom of this overlay.
                    TextButton(
                        onClick = { scope.launch { saveImageToPictures(context, url, fullscreenImageName.value, message) } },
                        content = `ComposableSingletons$MainActivityKt`.`getLambda$_1348009614$app`()
                    )
                    // Clearing the URL removes the overlay; the name is cleared too, so the next
                    // image cannot inherit it.
                    TextButton(
                        onClick = {
                            fullscreenImageUrl.value = null
                            fullscreenImageName.value = null
                        },
                        content = closeImageButtonLabel
                    )
                }
                if (message.value.isNotBlank()) {
                    Text(message.value, color = Color.White, modifier = Modifier.align(Alignment.BottomCenter).padding(24.dp))
                }
            }
        }

        // Branches get a panel with onBack and the current role; every other chat type gets the
        // group panel with onLeft.
        if (showInfoScreen.value) {
            Box(Modifier.fillMaxSize().background(LenonBackground).pointerInput(Unit) {}) {
                if (chat.chatType == "branch") {
                    BranchInfoPanel(chat, onBack, showInfoScreen, myRole.value)
                } else {
                    // Leaving or deleting a cooperative or efir ends on the chats list, not on its branch list.
                    GroupInfoPanel(chat, onLeft, showInfoScreen)
                }
            }
        }

        val selected = selectedMessageAction.value
        // Needs both the flag and a selected message; selected is read once, so both buttons act
        // on the same message.
        if (showMessageActionDialog.value && selected != null) {
            // Reply sets the reply target; copy puts the message text on the clipboard under the
            // label "Lenon", or an empty string when content is null; both then close the dialog.
            AlertDialog(
                onDismissRequest = { showMessageActionDialog.value = false },
                title = { Text(messagePreview(selected), maxLines = 3) },
                confirmButton = {
                    TextButton(onClick = {
                        ReplyToMessageAction(selected, replyTarget)()
                        showMessageActionDialog.value = false
                    }) { Text("Ответить") }
                },
                dismissButton = {
                    TextButton(onClick = {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("Lenon", selected.content.orEmpty()))
                        showMessageActionDialog.value = false
                    }) { Text("Копировать") }
                },
                containerColor = LenonPanel,
                titleContentColor = LenonTextPrimary
            )
        }
    }
}

// The avatar picture, or the first letter of the name without one.
@Composable
internal fun DialogAvatar(url: String?, name: String) {
    Box(
        modifier = Modifier.size(40.dp).clip(CircleShape).background(LenonPanelSoft),
        contentAlignment = Alignment.Center
    ) {
        // A null or blank URL shows the initial: "anna" gives "A", and an empty name shows
        // nothing.
        if (url.isNullOrBlank()) {
            Text(name.take(1).uppercase(), color = LenonTextPrimary)
        } else {
            // Crop fills the 40 dp circle without letterboxing.
            AsyncImage(model = url, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        }
    }
}
