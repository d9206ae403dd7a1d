/*
 * Robolectric tests of the message dialog, plus two helpers the other test files also use:
 * ChatUsers and the call function. ChatUsers lets several users share one app instance. It keeps
 * each user's secure vault aside while another user is signed in, and puts it back on that user's
 * next sign-in. call runs a server RPC as the signed-in user and returns its bare result. The
 * tests cover encrypted direct chats with replies, read marks and photos, plain cooperative and
 * efir messages, and sending to a user with no keys. They also cover a poll whose answer arrives
 * around a send.
 */
package com.example.lenon

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTouchInput
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import supabase.standin.Profile

/** Several users on one device; each keeps its own E2EE keys, swapped in the vault on sign-in. */
internal class ChatUsers(private val ui: LenonDriver, private val compose: ComposeTestRule) {
    /**
     * Email for each profile id, needed to sign that user in again later.
     */
    private val emails = HashMap<String, String>()
    /**
     * Saved vault contents for each user id, taken when that user is signed out.
     */
    private val vaults = HashMap<String, Map<String, *>>()
    /**
     * Id of the user whose keys are in the vault now; null before the first sign-in.
     */
    private var current: String? = null

    fun user(nickname: String): Profile {
        // System.nanoTime keeps each email distinct within the run.
        val email = "c${System.nanoTime()}@test.lenon"
        return TestBackend.createUser(email = email, nickname = nickname).also { emails[it.id] = email }
    }

    /**
     * The order matters. The UI is closed and the backend settled before the client is set up
     * again. The outgoing user's vault is saved before it is cleared. The incoming user's saved
     * entries are written back before bootstrapAndSync, so a returning user syncs with their own
     * earlier keys. A first-time user starts from an empty vault.
     */
    fun signIn(p: Profile) {
        ui.close()
        TestBackend.settle()
        SupabaseManager.init(ui.app)
        val vault = ui.app.getSharedPreferences("lenon_secure_vault", 0)
        current?.let { vaults[it] = vault.all.toMap() }
        // Every saved value is written back with putString, so this assumes the vault holds only
        // strings; commit writes synchronously before sign-in.
        vault.edit().clear().apply { vaults[p.id]?.forEach { (k, v) -> putString(k, v as String) } }.commit()
        current = p.id
        runBlocking {
            // Every user signs in with the same password.
            SupabaseManager.client.auth.signInWith(Email) { email = emails.getValue(p.id); password = "secret123" }
            LenonE2eeSyncManager.bootstrapAndSync(ui.app)
        }
    }

    /** Starts the app and opens the chat with this title from the chats list. */
    fun open(title: String) {
        ui.start()
        ui.waitText(title)
        ui.click(title)
    }

    /** Waits for the dialog header: the title and the chat type in one row. */
    fun waitHeader(title: String, type: String) = compose.waitUntil(15_000) {
        compose.onAllNodes(hasText(title) and hasText(type)).fetchSemanticsNodes().isNotEmpty()
    }
}

/**
 * The RPC's raw reply is a JSON value; trimming the quotes turns "abc" into abc, which the tests
 * use as a chat id.
 */
internal inline fun <reified T : Any> call(function: String, params: T): String =
    runBlocking { SupabaseManager.client.postgrest.rpc(function, params).data.trim('"') }

@RunWith(RobolectricTestRunner::class)
class DialogTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val ui = LenonDriver(compose)
    private val users = ChatUsers(ui, compose)
    private val server get() = TestBackend.server

    @Before
    fun setUp() = TestBackend.reset()

    @After
    fun tearDown() {
        ui.close()
    }

    /**
     * Polls for up to 15 000 ms and fails the test if the condition never holds.
     */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(15_000, condition)

    @Test
    fun directChatIsEncryptedWithRepliesMarksAndPhotos() {
        val anna = users.user("Анна")
        val boris = users.user("Борис")
        users.signIn(boris)
        users.signIn(anna)
        val chatId = call("create_direct_chat_by_lenon_id", CreateChatByLenonIdParams(boris.lenonId))
        val messages = { server.messages.filter { it.chatId == chatId } }
        users.open("Борис")
        ui.type("Сообщение", "Привет, Борис")
        ui.click("➤")
        waitFor { messages().isNotEmpty() }
        // The server only ever holds the payload; Anna reads her text from her device's cache.
        val stored = messages().single()
        assertTrue(stored.content.startsWith("LENON_E2EE::"))
        assertFalse(stored.content.contains("Привет"))

        users.signIn(boris)
        users.open("Анна")
        ui.waitText("Привет, Борис")
        // Boris opening the dialog must set deliveredAt on Anna's message.
        waitFor { messages().single().deliveredAt != null }
        // A long press on the message bubble opens its menu with the reply action.
        compose.onNode(hasText("Привет, Борис") and hasClickAction()).performTouchInput { longClick() }
        ui.click("Ответить")
        ui.waitText("Ответ: Привет, Борис")
        ui.type("Сообщение", "Привет, Анна")
        ui.click("➤")
        // The sent reply shows the quoted original.
        ui.waitText("↩ Привет, Борис")
        ui.click("📎")
        // A real 8×8 PNG is encoded in memory, so the picked bytes are a readable image.
        ui.pickImage(ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray())
        waitFor { messages().any { it.imageUrl != null } }
        val photo = messages().last()
        // The second message, Boris's reply, points to Anna's first message.
        assertEquals(stored.id, messages()[1].replyTo)
        assertTrue(photo.imageUrl!!.contains("/chat-media/$chatId/${photo.fileName}"))
        // The photo's content description is its file name, which is also used to click it.
        waitFor { compose.onAllNodes(hasContentDescription(photo.fileName!!)).fetchSemanticsNodes().isNotEmpty() }
        ui.click(photo.fileName!!)
        // The viewer shows a save button and is closed with ✕.
        ui.waitText("💾")
        ui.click("✕")

        // Leaving the dialog marks Anna's message read.
        ui.close()
        waitFor { messages().first().readAt != null }
        users.signIn(anna)
        users.open("Борис")
        ui.waitText("Привет, Анна")
        // The double tick means Anna sees her message as read.
        ui.waitText("✓✓")
    }

    @Test
    fun cooperativeMessagesArePlainAndEfirSubscribersOnlyRead() {
        val owner = users.user("Олег")
        val reader = users.user("Рита")
        users.signIn(owner)
        val coopId = call("create_cooperative", CreateNamedChatParams("Клуб"))
        // With branches off the cooperative opens straight into its dialog.
        server.chats.first { it.id == coopId }.branchesEnabled = false
        val efirId = call("create_efir", CreateNamedChatParams("Новости"))
        call("add_user_to_cooperative_by_lenon_id", AddUserToCooperativeParams(efirId, reader.lenonId))
        // The owner posts by RPC, so the reader finds the message already there.
        call("send_chat_message", SendChatMessageParams(efirId, "Первый выпуск", null, null, null))
        users.open("Клуб")
        ui.type("Сообщение", "Всем привет")
        ui.click("➤")
        waitFor { server.messages.any { it.chatId == coopId && it.content == "Всем привет" } }

        users.signIn(reader)
        users.open("Новости")
        users.waitHeader("Новости", "Эфир")
        ui.waitText("Первый выпуск")
        assertFalse(ui.shows("📎"))
        // No node accepts text input, so a subscriber has no message field.
        assertTrue(compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun sendingToAUserWithoutKeysShowsTheError() {
        val me = users.user("Ян")
        val other = users.user("Вера") // never signed in: no E2EE bundle on the server
        users.signIn(me)
        val chatId = call("create_direct_chat_by_lenon_id", CreateChatByLenonIdParams(other.lenonId))
        users.open("Вера")
        ui.type("Сообщение", "Ты тут?")
        ui.click("➤")
        ui.waitText("Ошибка отправки: у собеседника нет ключа шифрования")
        // The failed send must leave no message row on the server.
        assertTrue(server.messages.none { it.chatId == chatId })
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun aPollAnsweredAfterASendKeepsTheSentText() {
        val anna = users.user("Анна")
        val boris = users.user("Борис")
        users.signIn(boris)
        users.signIn(anna)
        val chatId = call("create_direct_chat_by_lenon_id", CreateChatByLenonIdParams(boris.lenonId))
        // The chat row is taken from the server list, as the screen would have it.
        val chat = runBlocking { SupabaseManager.client.postgrest.rpc("get_my_direct_chats").decodeList<DirectChatRow>() }
            .single { it.chatId == chatId }
        // The screen's states: messages, me, message, loaded, my role, loading.
        val states = listOf<Any?>(emptyList<ChatMessageRow>(), null, "", false, null, true).map { mutableStateOf(it) }
        val messages = states[0] as MutableState<List<ChatMessageRow>>
        // DialogScreenCallback is invoked as the poll; each call starts one fetch and returns its
        // Job.
        val poll = DialogScreenCallback(
            CoroutineScope(Dispatchers.IO), chat, createIncomingSound(ui.app), ui.app,
            states[0], states[1], states[2], states[3], states[4], states[5]
        )
        // The poll's answer is made before the send and held back until the send is done (or 3 s).
        val answered = CountDownLatch(1)
        val sent = CountDownLatch(1)
        // Only the first get_chat_messages request is held. Its countDown drops the count to 0, so
        // every later request passes straight through.
        server.beforeReply = { path ->
            if (path.endsWith("/get_chat_messages") && answered.count > 0) { answered.countDown(); sent.await(3, TimeUnit.SECONDS) }
        }
        try {
            // The first poll starts; the test waits until its request has reached the server.
            val polling = poll() as Job
            answered.await()
            runBlocking {
                launch(Dispatchers.IO) {
                    // The send runs while the poll's reply is held back, and releases it when
                    // done.
                    sendFromDialog(ui.app, chat, mutableStateOf("Привет"), mutableStateOf(null), messages, mutableStateOf(""))
                    sent.countDown()
                }
                polling.join()
            }
        } finally {
            // The hook is cleared even if the test fails, so later requests are never held.
            server.beforeReply = {}
        }
        // A fresh poll after the send must still keep the sent message.
        runBlocking { (poll() as Job).join() }
        // Exactly one message: the late poll neither dropped the sent text nor added a second
        // copy, on screen or in the dialog cache.
        assertEquals(listOf("Привет"), messages.value.map { it.content })
        assertEquals(listOf("Привет"), readDialogCache(ui.app, anna.id, chatId).map { it.content })
    }
}
