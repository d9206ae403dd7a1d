package com.example.lenon

import android.content.ContentValues
import android.content.Context
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.compose.runtime.MutableState
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

// The open dialog and its incoming unread messages, for dialogLeaveMarkRead (it gets no
// parameters).
private var dialogOpenChatId: String? = null
private var dialogUnreadIds: List<String> = emptyList()

// A poll and a send of the open dialog each replace its list; one at a time keeps both.
private val dialogMessagesLock = Mutex()

private const val LOCKED_TEXT = "🔒 Сообщение зашифровано"

private val dialogCacheJson = Json { ignoreUnknownKeys = true }

private fun dialogCachePrefs(context: Context) =
    context.applicationContext.getSharedPreferences("lenon_dialog_cache", Context.MODE_PRIVATE)

internal fun isDirectChat(chat: DirectChatRow) = (chat.chatType ?: "direct") == "direct"

/**
 * The messages of a chat as this user last saw them, readable texts included. Keyed by user too:
 * my own direct texts live only here, since only the recipient's key opens them.
 */
internal fun readDialogCache(context: Context, userId: String?, chatId: String): List<ChatMessageRow> =
    dialogCachePrefs(context).getString("$userId:$chatId", null)?.let { raw ->
        runCatching { dialogCacheJson.decodeFromString(DialogMessagesCacheSnapshot.serializer(), raw).messages }.getOrNull()
    }.orEmpty()

internal fun writeDialogCache(context: Context, userId: String?, chatId: String, messages: List<ChatMessageRow>) {
    val snapshot = DialogMessagesCacheSnapshot(chatId, messages)
    dialogCachePrefs(context).edit()
        .putString("$userId:$chatId", dialogCacheJson.encodeToString(DialogMessagesCacheSnapshot.serializer(), snapshot))
        .apply()
}

// A device without a notification sound leaves the player unprepared, and it then stays silent.
internal fun createIncomingSound(context: Context): MediaPlayer = MediaPlayer().apply {
    runCatching {
        setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        prepare()
    }
}

/**
 * One refresh of the open dialog (DialogScreenCallback): load, ring for new incoming messages and
 * mark them delivered. States: messages, current user id, message, loaded once, my role (branch),
 * loading. Returns the Job so the screen's poll can wait for it.
 */
@Suppress("UNCHECKED_CAST")
internal fun refreshDialog(
    scope: CoroutineScope,
    chat: DirectChatRow,
    incomingSound: MediaPlayer,
    context: Context,
    messages: MutableState<Any?>,
    currentUserId: MutableState<Any?>,
    message: MutableState<Any?>,
    loaded: MutableState<Any?>,
    myRole: MutableState<Any?>,
    loading: MutableState<Any?>,
): Any? = scope.launch {
    val messageRows = messages as MutableState<List<ChatMessageRow>>
    val loadedOnce = loaded as MutableState<Boolean>
    try {
        val me = SupabaseManager.client.auth.currentUserOrNull()?.id
        currentUserId.value = me
        // Posting in an admins-only branch depends on my role in its cooperative.
        if (myRole.value == null && chat.chatType == "branch") {
            myRole.value = SupabaseManager.client.postgrest.rpc(
                function = "get_chat_members",
                parameters = ChatActionParams(chat.parentCooperativeId ?: chat.chatId),
                request = LoadMembersEmptyRpcBuilder
            ).decodeList<ChatMemberRow>().firstOrNull { it.userId == me }?.role
        }
        val incoming = dialogMessagesLock.withLock {
            val rows = SupabaseManager.client.postgrest.rpc(
                function = "get_chat_messages",
                parameters = GetChatMessagesParams(chat.chatId),
                request = DialogLoadMessagesRpc
            ).decodeList<ChatMessageRow>()
            val known = messageRows.value.associateBy { it.id }
            val shown = rows.map { it.copy(content = readableContent(context, it, me, known[it.id])) }
            val incoming = shown.filter { it.senderId != me }
            // The first load only shows the history; messages arriving after it ring.
            if (loadedOnce.value && incoming.any { it.id !in known }) {
                runCatching { incomingSound.seekTo(0); incomingSound.start() }
            }
            messageRows.value = shown
            loadedOnce.value = true
            writeDialogCache(context, me, chat.chatId, shown)
            incoming
        }
        dialogOpenChatId = chat.chatId
        if (isDirectChat(chat)) {
            dialogUnreadIds = incoming.filter { it.readAt == null }.map { it.id }
            val undelivered = incoming.filter { it.deliveredAt == null }.map { it.id }
            if (undelivered.isNotEmpty()) {
                SupabaseManager.client.postgrest.rpc(
                    function = "mark_direct_messages_delivered",
                    parameters = MarkDirectMessagesDeliveredParams(chat.chatId, undelivered),
                    request = DialogMarkDeliveredRpc
                )
            }
        }
    } catch (e: Exception) {
        message.value = "Ошибка загрузки сообщений: ${e.message}"
    } finally {
        loading.value = false
    }
}

// Text to show: plain as it came, or decrypted with my identity key; a text read before is reused.
private fun readableContent(context: Context, m: ChatMessageRow, me: String?, known: ChatMessageRow?): String? {
    val content = m.content ?: return null
    if (!LenonDirectChatE2ee.isEncryptedPayload(content)) return content
    known?.content?.takeIf { it != LOCKED_TEXT && !LenonDirectChatE2ee.isEncryptedPayload(it) }?.let { return it }
    if (m.senderId == me) return LOCKED_TEXT
    val key = CryptoIdentityManager.getIdentityPrivateKey(context) ?: return LOCKED_TEXT
    return runCatching { LenonDirectChatE2ee.decrypt(content, key) }.getOrDefault(LOCKED_TEXT)
}

/**
 * On leaving: marks the incoming messages read and takes the chat out of my presence.
 */
internal suspend fun dialogLeaveMarkRead() {
    val chatId = dialogOpenChatId ?: return
    val ids = dialogUnreadIds
    dialogOpenChatId = null
    dialogUnreadIds = emptyList()
    try {
        if (ids.isNotEmpty()) {
            SupabaseManager.client.postgrest.rpc(
                function = "mark_direct_messages_read",
                parameters = MarkDirectMessagesReadParams(chatId, ids),
                request = DialogMarkReadRpc
            )
        }
        upsertMyPresence(true, null)
    } catch (e: Exception) {
        Log.e("LENON_DIALOG", "mark read failed", e)
    }
}

/**
 * Sends a text and/or photo and returns the new row with the readable text. Direct texts go
 * encrypted to the other user's identity key; other chats are plain.
 */
internal suspend fun sendChatMessage(
    context: Context,
    chat: DirectChatRow,
    text: String,
    replyTo: ChatMessageRow?,
    imageUrl: String? = null,
    fileName: String? = null
): ChatMessageRow {
    val content = if (isDirectChat(chat) && text.isNotEmpty()) {
        val bundle = LenonE2eeRecipientKeyService.fetchRecipientBundle(chat.otherUserId.orEmpty())
        val recipientKey = bundle?.identityPublicKey?.takeIf { bundle.found && it.isNotBlank() }
            ?: throw Exception("у собеседника нет ключа шифрования")
        val myKey = CryptoIdentityManager.getIdentityPrivateKey(context)
            ?: throw Exception("нет ключа шифрования на этом устройстве")
        LenonDirectChatE2ee.encrypt(text, recipientKey, myKey)
    } else {
        text
    }
    val row = SupabaseManager.client.postgrest.rpc(
        function = "send_chat_message",
        parameters = SendChatMessageParams(chat.chatId, content, replyTo?.id, imageUrl, fileName),
        request = DialogScreenRpcBuilder
    ).decodeList<ChatMessageRow>().first()
    return row.copy(content = text)
}

/**
 * The screen's send: on success the row joins the list and the cache at once (my direct texts can
 * only be read from there) and the input and reply are cleared.
 */
internal suspend fun sendFromDialog(
    context: Context,
    chat: DirectChatRow,
    input: MutableState<String>,
    replyTarget: MutableState<ChatMessageRow?>,
    messages: MutableState<List<ChatMessageRow>>,
    message: MutableState<String>,
    photo: Uri? = null
) {
    try {
        message.value = ""
        val text = if (photo == null) input.value.trim() else ""
        var imageUrl: String? = null
        var fileName: String? = null
        if (photo != null) {
            fileName = "${UUID.randomUUID()}.${getImageExtension(context, photo)}"
            imageUrl = uploadLenonImage(context, photo, "chat-media", "${chat.chatId}/$fileName")
        }
        dialogMessagesLock.withLock {
            val sent = sendChatMessage(context, chat, text, replyTarget.value, imageUrl, fileName)
            messages.value = messages.value.filter { it.id != sent.id } + sent
            writeDialogCache(context, SupabaseManager.client.auth.currentUserOrNull()?.id, chat.chatId, messages.value)
        }
        if (photo == null) input.value = ""
        replyTarget.value = null
    } catch (e: Exception) {
        message.value = "Ошибка отправки: ${e.message}"
    }
}

// "💾": the opened photo goes to the device's Pictures/Lenon.
internal suspend fun saveImageToPictures(context: Context, url: String, name: String?, message: MutableState<String>) {
    try {
        withContext(Dispatchers.IO) {
            val bytes = URL(url).openStream().use { it.readBytes() }
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, name ?: "lenon_${System.currentTimeMillis()}.jpg")
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Lenon")
                }
            }
            val target = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: throw Exception("не удалось создать файл")
            context.contentResolver.openOutputStream(target)?.use { it.write(bytes) }
        }
        message.value = "Фото сохранено"
    } catch (e: Exception) {
        message.value = "Ошибка сохранения фото: ${e.message}"
    }
}
