/*
 * Robolectric UI tests for the info panel of cooperatives, efirs and branches. Each test makes
 * users through ChatUsers and sets chats up with direct RPC calls. It then drives the screens
 * through LenonDriver and checks the rows in TestBackend.server. TestBackend.reset runs before
 * every test and the driver is closed after it, so no chat or screen state carries from one test
 * into the next. An action counts as done only when the screen text and the server rows agree.
 */
package com.example.lenon

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import io.github.jan.supabase.postgrest.postgrest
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
class ChatInfoTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val ui = LenonDriver(compose)
    private val users = ChatUsers(ui, compose)
    /**
     * A getter, so every use reads TestBackend.server at that moment instead of keeping whatever
     * it was when the test class was built.
     */
    private val server get() = TestBackend.server

    @Before
    fun setUp() = TestBackend.reset()

    @After
    fun tearDown() {
        ui.close()
    }

    /**
     * Polls for up to 15 000 ms; if the condition never holds, waitUntil throws and the test
     * fails.
     */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(15_000, condition)
    /**
     * Waits for the text before clicking, so a node that is still being composed is not clicked
     * too early.
     */
    private fun tap(text: String) {
        ui.waitText(text)
        ui.click(text)
    }
    /**
     * Returns null once the server no longer has the chat, which the last test uses to prove that
     * a deletion happened.
     */
    private fun chat(id: String) = server.chats.firstOrNull { it.id == id }

    // A cooperative without branches opens straight into its dialog.
    private fun cooperative(title: String) =
        call("create_cooperative", CreateNamedChatParams(title)).also { chat(it)!!.branchesEnabled = false }

    /**
     * Runs through the client of whoever is signed in at that moment, so the IDs are that user's
     * own chat list.
     */
    private fun myChatIds() = runBlocking {
        SupabaseManager.client.postgrest.rpc("get_my_direct_chats").decodeList<DirectChatRow>().map { it.chatId }
    }

    @Test
    fun ownerManagesMembersTitleAndAvatar() {
        val owner = users.user("Ольга")
        val member = users.user("Матвей")
        users.signIn(owner)
        val id = cooperative("Артель")
        users.open("Артель")
        // Tapping the title in the dialog header opens the info panel.
        ui.click("Артель")
        // The app must find no user with this ID, show the not-found message and add no one.
        ui.type("Lenon ID участника", "000000")
        ui.click("Добавить участника")
        ui.waitText("Пользователь с таким Lenon ID не найден")

        ui.type("Lenon ID участника", member.lenonId)
        ui.click("Добавить участника")
        // Tapping a member's name opens that member's action menu; each role change below reopens
        // it.
        tap("Матвей")
        tap("Назначить админом")
        ui.waitText("Участник назначен админом")
        ui.waitText("· админ")
        // members maps a user id to a role string, so the promotion is checked on the server and
        // not only in the panel.
        assertEquals("admin", chat(id)!!.members[member.id])
        tap("Матвей")
        tap("Снять админа")
        ui.waitText("Админ снят")
        ui.waitText("· участник")
        tap("Матвей")
        tap("Удалить из Кооператива")
        // Confirms the removal in the follow-up dialog.
        ui.click("Удалить")
        ui.waitText("Участник удалён")
        assertFalse(member.id in chat(id)!!.members)

        ui.type("Название Кооператива", "Артель Плюс")
        ui.click("Установить аватар")
        ui.pickImage(byteArrayOf(5, 6, 7))
        ui.click("Сохранить")
        ui.waitText("Кооператив сохранён")
        // The uploaded avatar is stored under a path built from the chat's own id.
        assertTrue(chat(id)!!.avatarUrl!!.contains("/avatars/chats/$id/avatar."))
        ui.click("Закрыть")
        ui.click("Назад")
        // The chats list shows the new title, so the rename reached the server and the list was
        // reloaded.
        ui.waitText("Артель Плюс")
    }

    @Test
    fun efirEditorCanPostAfterPromotion() {
        val owner = users.user("Олег")
        val fan = users.user("Фаина")
        users.signIn(owner)
        val id = call("create_efir", CreateNamedChatParams("Радио"))
        // The subscriber is added by RPC, so only the promotion goes through the UI.
        call("add_user_to_cooperative_by_lenon_id", AddUserToCooperativeParams(id, fan.lenonId))
        users.open("Радио")
        ui.click("Радио")
        tap("Фаина")
        tap("Назначить editor")
        ui.waitText("Подписчик назначен editor")
        assertEquals("editor", chat(id)!!.members[fan.id])

        // The promoted subscriber signs in and posts; success is judged by the message row on the
        // server.
        users.signIn(fan)
        users.open("Радио")
        ui.type("Сообщение", "В эфире")
        ui.click("➤")
        waitFor { server.messages.any { it.chatId == id && it.content == "В эфире" } }
    }

    @Test
    fun branchRenamedMadeAdminsOnlyAndDeleted() {
        val owner = users.user("Остап")
        val member = users.user("Мила")
        users.signIn(owner)
        val coop = call("create_cooperative", CreateNamedChatParams("Гильдия"))
        val branchId = call("create_cooperative_branch_v2", CooperativeBranchCreateParam(coop, "Склад"))
        call("add_user_to_cooperative_by_lenon_id", AddUserToCooperativeParams(coop, member.lenonId))
        // Opens the cooperative's branch list and then the named branch; this is reused for each
        // user below.
        val openBranch = { title: String -> users.open("Гильдия"); ui.waitText(title); ui.click(title) }
        openBranch("Склад")
        // Tapping the branch title in its header opens the branch settings.
        ui.click("Склад")
        ui.waitText("Название ветки")
        ui.type("Название ветки", "Склад 2")
        // onNode requires exactly one toggleable node; one click must turn admins-only on, which
        // the assertion below checks.
        compose.onNode(isToggleable()).performClick()
        ui.click("Сохранить")
        ui.waitText("Ветка сохранена")
        val branch = server.branches.single { it.id == branchId }
        assertEquals("Склад 2", branch.title)
        assertTrue(branch.adminsOnly)

        users.signIn(member)
        openBranch("Склад 2")
        users.waitHeader("Склад 2", "Ветка")
        // An ordinary member gets no attach button in an admins-only branch.
        assertFalse(ui.shows("📎"))
        val row = DirectChatRow(branch.chatId, chatType = "branch", parentCooperativeId = coop, branchId = branchId)
        // Sends past the UI with sendChatMessage, so the refusal has to come from the send path
        // itself and not just from hidden controls.
        val refusal = runCatching { runBlocking { sendChatMessage(ui.app, row, "Можно?", null) } }.exceptionOrNull()
        assertTrue(refusal!!.message!!.contains("В этой ветке могут писать только администраторы"))

        users.signIn(owner)
        openBranch("Склад 2")
        ui.click("Склад 2")
        tap("Удалить ветку")
        // After the deletion the screen falls back to the branch list, where the main chat entry
        // appears.
        waitFor { server.branches.none { it.id == branchId } && ui.shows("Основной чат") }
    }

    @Test
    fun leavingOrDeletingFromTheInfoPanelEndsOnTheChatsList() {
        val owner = users.user("Олеся")
        val member = users.user("Марк")
        users.signIn(owner)
        val id = call("create_cooperative", CreateNamedChatParams("Община"))
        val efir = call("create_efir", CreateNamedChatParams("Волна"))
        // The member joins both chats, so leaving can be tested once for each type.
        listOf(id, efir).forEach { call("add_user_to_cooperative_by_lenon_id", AddUserToCooperativeParams(it, member.lenonId)) }
        // With branches on, the info panel is reached through the branch list's main chat.
        val openInfo = { who: String ->
            users.open("Община")
            tap("Основной чат")
            users.waitHeader("Община", "Кооператив")
            ui.click("Община")
            // The members load above the button and push it down; a click before that can miss it.
            ui.waitText(who)
        }

        users.signIn(member)
        openInfo("Олеся")
        // Leaving must end on the chats list, which is recognised by the Lenon ID line.
        ui.click("Покинуть Кооператив")
        ui.waitText("Ваш Lenon ID")
        assertFalse(member.id in chat(id)!!.members)
        ui.waitText("Волна")
        ui.click("Волна")
        users.waitHeader("Волна", "Эфир")
        // Tapping the header title again opens the efir's info panel.
        ui.click("Волна")
        ui.waitText("Олеся")
        ui.click("Покинуть Эфир")
        ui.waitText("Ваш Lenon ID")
        assertFalse(efir in myChatIds())

        users.signIn(owner)
        // The member left earlier, so they are added back before the owner deletes the
        // cooperative.
        call("add_user_to_cooperative_by_lenon_id", AddUserToCooperativeParams(id, member.lenonId))
        openInfo("Марк")
        ui.click("Удалить Кооператив")
        ui.waitText("Ваш Lenon ID")
        // null means the chat row is gone from the server.
        assertEquals(null, chat(id))
        assertFalse(ui.shows("Ошибка"))
        users.signIn(member)
        // The deletion must also drop the chat from the member's own list.
        assertFalse(id in myChatIds())
    }
}
