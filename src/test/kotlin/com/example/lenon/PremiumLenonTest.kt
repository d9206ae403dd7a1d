package com.example.lenon

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import supabase.standin.Profile
import java.time.Duration
import java.time.Instant

@RunWith(RobolectricTestRunner::class)
class PremiumLenonTest {
    @get:Rule
    val composeRule = createComposeRule()

    /**
     * The user signed in by setUp; the purchases test reads its lenonId after UI actions and
     * expects it to follow the backend's binding.
     */
    private lateinit var me: Profile

    @Before
    fun setUp() {
        // Order matters: reset drops any session an earlier test left, then the client is
        // initialised and a new user signs in.
        TestBackend.reset()
        SupabaseManager.init(ApplicationProvider.getApplicationContext())
        me = signIn()
    }

    private fun signIn(): Profile {
        // nanoTime makes the address unique per call, so every call creates a new backend user;
        // the password matches what TestBackend.createUser sets by default.
        val email = "premium${System.nanoTime()}@test.lenon"
        val profile = TestBackend.createUser(email = email)
        runBlocking {
            SupabaseManager.client.auth.signInWith(Email) { this.email = email; password = "secret123" }
        }
        return profile
    }

    /**
     * Polls the semantics tree for up to 10 s, searching the unmerged tree so text inside buttons
     * and other merged nodes is found; with substring false the whole text must match.
     */
    private fun waitText(text: String, substring: Boolean = false) = composeRule.waitUntil(10_000) {
        composeRule.onAllNodes(hasText(text, substring = substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun click(text: String) {
        val node = composeRule.onAllNodesWithText(text)[0]
        runCatching { node.performScrollTo() } // only nodes inside a scrolling column need it
        node.performClick()
    }

    private fun openStore() {
        composeRule.setContent { PremiumLenonScreen(onBack = {}) }
        waitText("Покупка ID")
        click("Открыть")
        waitText("Фильтр стоимости")
    }

    private fun lookUp(id: String) {
        // performTextInput appends to what the field already holds, which is why the first test
        // clears the field before its second lookUp.
        composeRule.onNodeWithText("6-значный Lenon ID").performTextInput(id)
        click("Узнать цену")
    }

    private fun shownPrice(): Int {
        waitText("Цена:", substring = true)
        val node = composeRule.onAllNodes(hasText("Цена:", substring = true)).fetchSemanticsNodes()[0]
        // Keeps only the digits of the joined text, so "Цена: 10 990 ₽" becomes 10990.
        return node.config[SemanticsProperties.Text].joinToString().filter { it.isDigit() }.toInt()
    }

    @Test
    fun checksAnAvailableIdAndHidesAnInvestorOne() {
        openStore()
        lookUp("444454") // a run of four: elite
        waitText("Категория: Elite")
        composeRule.onNodeWithText("Цена: 10 990 ₽").assertExists()
        composeRule.onNodeWithText("Доступен для покупки").assertExists()

        composeRule.onNodeWithText("6-значный Lenon ID").performTextClearance()
        lookUp("777123")
        waitText("Такой красивый ID не найден или недоступен для приложения")
        composeRule.onNodeWithText("Купить").assertDoesNotExist()
    }

    @Test
    fun suggestsWithinEachPriceBand() {
        openStore()
        // The ranges meet without overlap: 5000 falls in the first band, 5001 to 10000 in the
        // second, anything above in the third.
        for ((label, band) in listOf("До 5 000 ₽" to 0..5000, "5 000 – 10 000 ₽" to 5001..10000, "10 000 ₽+" to 10001..Int.MAX_VALUE)) {
            click(label)
            click("Заменить Lenon ID")
            // shownPrice throws while no price is on screen, so that counts as not yet, and
            // polling goes on until the replaced ID's price lands in the band.
            composeRule.waitUntil(10_000) { runCatching { shownPrice() in band }.getOrDefault(false) }
            composeRule.onNodeWithText("Доступен для покупки").assertExists()
        }
    }

    @Test
    fun buyHoldsTheIdAndOpensTheCheckout() {
        val id = "515151"
        openStore()
        lookUp(id)
        waitText("Доступен для покупки")
        click("Купить")
        waitText("Бронь на Lenon ID $id поставлена на 30 минут", substring = true)

        val hold = TestBackend.server.holdsM.single { it.lenonId == id }
        assertEquals(me.id, hold.userId)
        // toMinutes truncates, so a 30-minute hold read a moment later gives 29; the range allows
        // for the time the UI took.
        assertTrue(Duration.between(Instant.now(), hold.expiresAt).toMinutes() in 28..30)
        // Robolectric records started activities instead of launching them; the checkout is a VIEW
        // intent whose query carries the hold id, the ID and the payment-session endpoint on the
        // test backend.
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        val uri = intent.data!!
        assertEquals(hold.id, uri.getQueryParameter("hold_id"))
        assertEquals(id, uri.getQueryParameter("lenon_id"))
        assertEquals("http://127.0.0.1:54321/functions/v1/create-lenon-payment-page-session", uri.getQueryParameter("start_payment_url"))

        // Someone else can't hold it while the hold lasts.
        runBlocking { SupabaseManager.client.auth.clearSession() }
        // The session is cleared first so that the following hold call runs as the second user.
        val other = signIn()
        assertNull(runBlocking { holdLenonIdForPurchase(id, other.id, 30) })
    }

    @Test
    fun myPurchasesBindsToProfileThenCooperativeAndUnbinds() {
        val id = "626262"
        // Captured before any binding, so the test can check that the profile gets this ID back
        // once the bought ID moves to the cooperative.
        val baseId = me.lenonId
        runBlocking { SupabaseManager.client.postgrest.rpc("create_cooperative", CreateNamedChatParams("Кооп Премиум")) }
        composeRule.setContent { PremiumLenonScreen(onBack = {}) }
        click("Мои покупки")
        waitText("Пока покупок нет")

        // Paid on the web checkout meanwhile; refresh brings it in.
        runBlocking { holdLenonIdForPurchase(id, me.id, 30) }
        TestBackend.server.markHoldPaid(id)
        click("Обновить")
        waitText("Куплен, не привязан")

        click("Привязать к профилю")
        waitText("Куда привязать $id")
        click("Привязать")
        waitText("Профиль")
        click("Профиль")
        waitText("Привязан к профилю")
        assertEquals(id, me.lenonId)

        click("Привязать")
        waitText("Кооп Премиум")
        click("Кооп Премиум")
        waitText("Привязан к кооперативу")
        // Binding to the cooperative moves the ID off the profile, which returns to its base ID.
        assertEquals(baseId, me.lenonId)
        assertEquals(id, TestBackend.server.chatsM.values.single { it.title == "Кооп Премиум" }.lenonId)

        click("Закрыть")
        click("Отвязать от профиля")
        waitText("Lenon ID $id отвязан")
        waitText("Куплен, не привязан")
        // Unbinding clears the cooperative's Lenon ID, and the purchase goes back to bought but
        // unbound.
        assertEquals(null, TestBackend.server.chatsM.values.single { it.title == "Кооп Премиум" }.lenonId)
    }
}
