/*
 * A single Robolectric test of cooperative branches. The owner creates branches, rejects a
 * too-short title, and posts into a branch. A member then sees that post both in the branch list
 * and inside the branch. Finally the settings screen renames the cooperative, sets an avatar and
 * switches branches off and on again. The UI is driven through LenonDriver and every change is
 * checked against TestBackend.server.
 */
package com.example.lenon

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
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
class CooperativeBranchesTest {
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

    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(15_000, condition)

    /**
     * Opens the new-branch form, types the title and submits; the caller checks the result.
     */
    private fun newBranch(title: String) {
        ui.click("Новая ветка")
        ui.type("Название ветки", title)
        ui.click("Создать")
    }

    @Test
    fun branchesAreCreatedAndPostedToThenSettingsTurnThemOffAndOn() {
        val owner = users.user("Олег")
        val member = users.user("Мила")
        // The member is signed in once before the owner adds them by Lenon ID.
        users.signIn(member)
        users.signIn(owner)
        val coopId = call("create_cooperative", CreateNamedChatParams("Цех"))
        call("add_user_to_cooperative_by_lenon_id", AddUserToCooperativeParams(coopId, member.lenonId))
        ui.start()
        ui.waitText("Цех")
        ui.click("Цех")
        ui.waitText("Основной чат")
        // Trimmed, " Я " is a single character, so the branch must be refused and none saved.
        newBranch(" Я ")
        ui.waitText("Название ветки слишком короткое")
        assertTrue(server.branches.none { it.cooperativeId == coopId })
        ui.type("Название ветки", "Идеи")
        ui.click("Создать")
        ui.waitListed("Идеи")
        newBranch("Планы")
        ui.waitListed("Планы")

        ui.click("Идеи")
        users.waitHeader("Идеи", "Ветка")
        ui.type("Сообщение", "Первая идея")
        ui.click("➤")
        // A branch has its own chat id, and that is where its messages are stored.
        val ideas = server.branches.first { it.title == "Идеи" }.chatId
        waitFor { server.messages.any { it.chatId == ideas && it.content == "Первая идея" } }

        // The member sees the post in the branch list and in the branch itself.
        users.signIn(member)
        ui.start()
        ui.waitText("Цех")
        ui.click("Цех")
        // The branch list already shows the latest post, before the branch is opened.
        ui.waitText("Первая идея")
        ui.click("Идеи")
        users.waitHeader("Идеи", "Ветка")
        ui.waitText("Первая идея")

        users.signIn(owner)
        ui.start()
        ui.waitText("Цех")
        ui.click("Цех")
        ui.waitText("Основной чат")
        // Renamed meanwhile: the field shows it once the saved settings (which would overwrite typing) have loaded.
        server.chats.first { it.id == coopId }.title = "Цех 1"
        // Retries the click until the settings button exists; runCatching turns the failed
        // attempts into false.
        waitFor { runCatching { ui.click("Настройки Кооператива") }.isSuccess }
        ui.waitText("Цех 1")
        ui.type("Название Кооператива", "Цех Два")
        ui.click("Установить аватар")
        ui.pickImage(byteArrayOf(7, 7, 7))
        // The only toggle on the screen; one click turns branches off, as the assertion below
        // checks.
        compose.onNode(isToggleable()).performClick()
        ui.click("Сохранить")
        ui.waitText("Сохранено")
        val coop = server.chats.first { it.id == coopId }
        assertEquals("Цех Два", coop.title)
        assertFalse(coop.branchesEnabled)
        assertTrue(coop.avatarUrl!!.contains("/avatars/chats/$coopId/avatar."))

        // Reloaded from the server: the list shows the new title and the cooperative opens as a dialog.
        ui.click("Назад")
        // Two steps back reach the chats list, which is reloaded from the server.
        ui.click("Назад")
        ui.waitText("Цех Два")
        ui.click("Цех Два")
        users.waitHeader("Цех Два", "Кооператив")
        // With branches off there is no branch list, so there is no new-branch control.
        assertFalse(ui.shows("Новая ветка"))

        // With branches off the settings open from the dialog and return to it; branches go back on.
        server.chats.first { it.id == coopId }.title = "Цех Три"
        waitFor { runCatching { ui.click("Настройки Кооператива") }.isSuccess }
        ui.waitText("Цех Три")
        // The title field was left as loaded, so saving keeps the server's renamed title, and the
        // toggle turns branches back on.
        compose.onNode(isToggleable()).performClick()
        ui.click("Сохранить")
        ui.waitText("Сохранено")
        assertTrue(server.chats.first { it.id == coopId }.branchesEnabled)
        ui.click("Назад")
        // The dialog header still shows the title it was opened with; only the list shows the
        // newer one.
        users.waitHeader("Цех Два", "Кооператив")
        ui.click("Назад")
        ui.waitText("Цех Три")
        ui.click("Цех Три")
        ui.waitText("Основной чат")
    }
}
