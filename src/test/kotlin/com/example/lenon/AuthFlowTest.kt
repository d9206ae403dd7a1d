/*
 * Robolectric tests drive MainActivity as a user would, through LenonDriver, against TestBackend.
 * LenonDriver holds the ActivityScenario and the ComposeTestRule: it finds nodes by their text,
 * types into fields, clicks, and answers the image picker with bytes served by a content URI. Each
 * test starts from a TestBackend reset and reads the mails the backend sends from server.outbox,
 * to get a Lenon ID or a reset link. One test goes from registration to a failed login and then a
 * correct one. The other runs a password reset through a deep link, logs in, and starts the app
 * again.
 */
package com.example.lenon

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import java.io.ByteArrayInputStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import supabase.standin.Profile


/** Drives MainActivity as a user does; each start() is a new launch of the app's activity. */
internal class LenonDriver(private val compose: ComposeTestRule) {
    val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Null until the first start; only one activity scenario is held at a time.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    fun start(intent: Intent = Intent(app, MainActivity::class.java)) {
        // The previous activity is closed before the next launch, while the app's saved
        // preferences, and so the session, carry over.
        scenario?.close()
        scenario = ActivityScenario.launch(intent)
    }

    /**
     * Does nothing if start was never called, so tearDown can always call it.
     */
    fun close() = scenario?.close()

    /**
     * Substring matching on the unmerged tree also counts text inside larger labels, for example
     * "Ваш Lenon ID: 123" for "Lenon ID", and text typed into fields.
     */
    fun shows(text: String) =
        compose.onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Fails the test if the text has not appeared within 15 000 ms.
     */
    fun waitText(text: String) = compose.waitUntil(15_000) { shows(text) }

    /** Waits for [text] outside the text fields, which may still hold what the test just typed. */
    fun waitListed(text: String) = compose.waitUntil(15_000) {
        compose.onAllNodes(hasText(text, substring = true) and !hasSetTextAction(), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
    }

    fun type(label: String, value: String) {
        // onNode needs exactly one editable node with this text. performTextReplacement replaces
        // the whole value, so typing again overwrites what was typed before.
        compose.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(value)
    }

    fun click(text: String) {
        val node = compose.onNode(hasClickAction() and (hasText(text) or hasContentDescription(text)))
        // performScrollTo fails for nodes outside a scrollable container; that failure is ignored
        // so the click still happens.
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    /** A confirmed user of the stand-in, signed in before the app starts (the saved session). */
    fun signedInUser(nickname: String?): Profile {
        SupabaseManager.init(app)
        val email = "u${System.nanoTime()}@test.lenon"
        val profile = TestBackend.createUser(email = email, nickname = nickname)
        // Signs in through the same client the app uses, so the session is already saved when
        // start() launches the activity.
        runBlocking { SupabaseManager.client.auth.signInWith(Email) { this.email = email; password = "secret123" } }
        return profile
    }

    /** Answers the system image picker the screen opened with a content URI holding [bytes]. */
    fun pickImage(bytes: ByteArray) {
        val uri = Uri.parse("content://lenon.test.images/${System.nanoTime()}")
        // openInputStream on this URI now returns the given bytes, which is what uploadLenonImage
        // reads.
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { ByteArrayInputStream(bytes) }
        scenario!!.onActivity { activity ->
            val shadow = shadowOf(activity)
            // The screen must already have started the picker. Its intent is answered with
            // RESULT_OK and the URI, as if the user had picked the file.
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class AuthFlowTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val ui = LenonDriver(compose)

    /**
     * The reset keeps users and mails from earlier tests out of each test.
     */
    @Before
    fun setUp() = TestBackend.reset()

    @After
    fun tearDown() {
        ui.close()
    }

    /**
     * Returns the latest matching mail, or null; the tests apply !! to it, so a missing mail fails
     * there.
     */
    private fun mailTo(email: String, subject: String) =
        TestBackend.server.outbox.lastOrNull { it.to == email && it.subject == subject }

    private fun logIn(lenonId: String, password: String) {
        ui.type("Lenon ID", lenonId)
        ui.type("Пароль", password)
        ui.click("Войти")
    }

    @Test
    fun registerThenLogInWithTheMailedLenonId() {
        val email = "new${System.nanoTime()}@test.lenon"
        ui.start()
        ui.waitText("Регистрация")
        ui.click("Регистрация")
        ui.type("Email", email)
        ui.type("Пароль", "secret123")
        ui.click("Регистрация")
        ui.waitText("Вход")
        val mail = mailTo(email, "Ваш Lenon ID")!!
        // Registration leaves no session, so the user still has to log in.
        assertNull(SupabaseManager.client.auth.currentSessionOrNull())

        // Takes the digits after "Lenon ID: ", for example "123456" from "Lenon ID: 123456".
        val lenonId = Regex("Lenon ID: (\\d+)").find(mail.body)!!.groupValues[1]
        ui.click("Вход")
        logIn(lenonId, "wrong-password")
        ui.waitText("Неверный Lenon ID или пароль")
        ui.waitText("Забыли пароль?")

        logIn(lenonId, "secret123")
        // A fresh account has neither nickname nor avatar yet.
        ui.waitText("Никнейм")
    }

    @Test
    fun forgotAndResetPasswordThenLogInWithTheNewOne() {
        val email = "reset${System.nanoTime()}@test.lenon"
        val profile = TestBackend.createUser(email = email)
        ui.start()
        ui.waitText("Вход")
        ui.click("Вход")
        ui.click("Забыли пароль?")
        // Sending with an empty email first brings up the "Введите email" check.
        ui.click("Отправить письмо")
        ui.waitText("Введите email")
        ui.type("Email", email)
        ui.click("Отправить письмо")
        ui.waitText("Письмо для восстановления отправлено на email")
        val link = Regex("lenon://reset-password#\\S+").find(mailTo(email, "Сброс пароля Lenon")!!.body)!!.value

        // The link opens MainActivity as a new ACTION_VIEW launch, the way a tapped link would.
        ui.start(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(ui.app, MainActivity::class.java))
        ui.waitText("Новый пароль")
        ui.type("Новый пароль", "brandnew1")
        // The second field differs on purpose, so the mismatch message can be checked before the
        // valid retry.
        ui.type("Повторите пароль", "brandnew2")
        ui.click("Сохранить пароль")
        ui.waitText("Пароли не совпадают")
        ui.type("Повторите пароль", "brandnew1")
        ui.click("Сохранить пароль")
        ui.waitText("Войти")

        logIn(profile.lenonId, "brandnew1")
        ui.waitText("Ваш Lenon ID: ${profile.lenonId}")

        // The saved session opens the chats on the next start.
        ui.start()
        ui.waitText("Ваш Lenon ID: ${profile.lenonId}")
    }
}
