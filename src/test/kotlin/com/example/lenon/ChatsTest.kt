/*
 * Robolectric tests for the chats list. They cover finding a user by Lenon ID, creating and
 * searching cooperatives and efirs, deleting chats, and the cached list shown at start. Most steps
 * go through LenonDriver with a ChatUsers session and are checked against TestBackend.server. The
 * last test calls loadProfileAndChats directly with its own state holders. This lets it look at
 * the cached snapshot before the server answer replaces it.
 */
package com.example.lenon

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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

@RunWith(RobolectricTestRunner::class)
class ChatsTest {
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

    /**
     * "+" opens the create menu; each item is clicked only after that.
     */
    private fun menu(item: String) {
        ui.click("+")
        ui.click(item)
    }

    @Test
    fun findByLenonIdOpensOneDirectChatListedForBoth() {
        val alice = users.user("Алиса")
        val boris = users.user("Борис")
        // Boris goes through signIn, and so through bootstrapAndSync, before Alice looks him up.
        users.signIn(boris)
        users.signIn(alice)
        ui.start()
        ui.waitText("Ваш Lenon ID: ${alice.lenonId}")
        menu("Найти по Lenon ID")
        // An ID that must match no user.
        ui.type("Lenon ID", "12")
        ui.click("Найти")
        ui.waitText("Пользователь с таким Lenon ID не найден")
        ui.type("Lenon ID", boris.lenonId)
        ui.click("Найти")
        // Matches the exact member set, so a second chat between the same two users would show up
        // as a duplicate.
        val direct = { server.chats.filter { it.type == "direct" && it.members.keys == setOf(alice.id, boris.id) } }
        // Exactly one direct chat may exist for the pair.
        waitFor { direct().size == 1 }
        // The dialog opened with Boris; the list has him on the way back.
        ui.waitText("Борис")
        users.signIn(boris)
        ui.start()
        ui.waitText("Алиса")
    }

    @Test
    fun createSearchAndDeleteChats() {
        val owner = users.user("Олег")
        users.signIn(owner)
        ui.start()
        ui.waitText("Пока пусто")
        menu("Создать Кооператив")
        // After trimming, " ab " is 2 characters, under the 3-character minimum, so no chat may be
        // created.
        ui.type("Название Кооператива", " ab ")
        ui.click("Создать")
        ui.waitText("Название Кооператива должно быть не короче 3 символов")
        assertTrue(server.chats.none { owner.id in it.members })
        ui.type("Название Кооператива", "Клуб")
        ui.click("Создать")
        ui.waitListed("Клуб")
        menu("Создать Эфир")
        ui.type("Название Эфира", "Новости")
        ui.click("Создать")
        // One cooperative and one efir, each owned by this user.
        waitFor { server.chats.filter { it.ownerId == owner.id }.map { it.type }.toSet() == setOf("cooperative", "efir") }
        ui.waitListed("Новости")

        // A lowercase query hides the other chat but keeps the one whose title starts with a
        // capital letter, so the filter ignores case.
        ui.type("Поиск чата", "нов")
        waitFor { !ui.shows("Клуб") }
        assertTrue(ui.shows("Новости"))
        // Only one chat is visible, so the delete button can be found by its text alone.
        ui.click("Удалить чат")
        ui.click("Удалить")
        waitFor { server.chats.none { it.type == "efir" && it.ownerId == owner.id } }
        // An empty query brings back the full list.
        ui.type("Поиск чата", "")
        ui.waitText("Клуб")
        waitFor { !ui.shows("Новости") }
    }

    @Test
    fun cachedListComesFirstAndPresenceFollowsTheScreen() {
        val user = users.user("Кира")
        users.signIn(user)
        call("create_cooperative", CreateNamedChatParams("Старый"))
        ui.start()
        ui.waitText("Старый")
        // On the list screen the user is online with no active chat.
        waitFor { server.presence.any { it.userId == user.id && it.isOnline && it.activeChatId == null } }
        // Closing the app must mark the user offline.
        ui.close()
        waitFor { server.presence.any { it.userId == user.id && !it.isOnline } }

        // Next start: the stored snapshot is on screen before the server has answered.
        call("create_efir", CreateNamedChatParams("Свежий"))
        // State holders that loadProfileAndChats writes into, read directly below.
        val message = mutableStateOf("")
        val cached = mutableStateOf(false)
        val lenonId = mutableStateOf("")
        val chats = mutableStateOf<List<DirectChatRow>>(emptyList())
        // With Dispatchers.Unconfined the launched work runs on this thread until it first
        // suspends, so anything it sets before that is visible right after the call.
        val job = loadProfileAndChats(CoroutineScope(Dispatchers.Unconfined), ui.app, message, cached, lenonId, chats)
        assertTrue(cached.value)
        // The snapshot from the previous start has only the first chat; the efir made after the
        // close is not yet on screen.
        assertEquals(listOf("Старый"), chats.value.map { it.title })
        assertEquals(user.lenonId, lenonId.value)
        runBlocking { job.join() }
        // Once the server has answered, the cached flag is cleared, both chats are listed and no
        // error message is set.
        assertFalse(cached.value)
        assertEquals(setOf("Старый", "Свежий"), chats.value.map { it.title }.toSet())
        assertEquals("", message.value)
    }
}
