/*
 * Exercises the app's push paths against the shared test backend: storing an FCM token, an FCM
 * message that becomes a notification opening the chat, the background message worker, the RuStore
 * push token sent at app start, and a failing RuStore purchase. The top-level helpers create users
 * by e-mail and sign them in, which replaces the app's current session; tests switch users this
 * way to send and receive as different people. Work the app does on its own background coroutines
 * is checked by polling with awaitValue.
 */
package com.example.lenon

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.firebase.messaging.RemoteMessage
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.postgrest.postgrest
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.rustore.sdk.pushclient.RuStorePushClient

/** A stand-in user with password secret123, known by e-mail so tests can switch between users. */
internal fun pushTestUser(nickname: String): String =
    "push${System.nanoTime()}@test.lenon".also { TestBackend.createUser(email = it, nickname = nickname) }

/**
 * Initialises the client and signs in, replacing whatever session was current; returns the user
 * id, and the !! fails the test if sign-in left no user.
 */
internal fun pushTestSignIn(email: String): String = runBlocking {
    SupabaseManager.init(ApplicationProvider.getApplicationContext())
    SupabaseManager.client.auth.signInWith(Email) { this.email = email; password = "secret123" }
    SupabaseManager.client.auth.currentUserOrNull()!!.id
}

/** Polls for work the app does on its own background coroutines. */
internal fun <T : Any> awaitValue(what: String, probe: () -> T?): T {
    // Polls every 50 ms for up to 15 s and returns the first non-null probe result.
    val end = System.currentTimeMillis() + 15_000
    while (System.currentTimeMillis() < end) {
        probe()?.let { return it }
        Thread.sleep(50)
    }
    throw AssertionError("timed out waiting for $what")
}

@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val ui = LenonDriver(compose)
    private val app: Context = ApplicationProvider.getApplicationContext()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun setUp() = TestBackend.reset()

    @After
    fun tearDown() {
        ui.close()
    }

    private fun directChatWith(lenonIdOf: String): String = runBlocking {
        // The argument is matched against the profile id, and that profile's Lenon ID is sent; the
        // chat is created as whoever is signed in now.
        val lenonId = TestBackend.server.profiles.first { it.id == lenonIdOf }.lenonId
        SupabaseManager.client.postgrest.rpc("create_direct_chat_by_lenon_id", buildJsonObject { put("target_lenon_id", lenonId) })
            .data.trim('"')
    }

    @Test
    fun onNewTokenStoresTheTokenWithThisDevice() {
        val me = pushTestSignIn(pushTestUser("Анна"))
        Robolectric.buildService(LenonFirebaseMessagingService::class.java).create().get().onNewToken("fcm-token-1")

        // onNewToken stores the token in the background, so the row is awaited rather than read at
        // once.
        val row = awaitValue("the token") { TestBackend.server.pushTokens.firstOrNull { it.token == "fcm-token-1" } }
        assertEquals(me, row.userId)
        assertEquals("FCM", row.provider)
        assertEquals(LenonDeviceManager.getOrCreateDeviceId(app), row.deviceId)
    }

    @Test
    fun pushWithChatIdPostsANotificationThatOpensTheDialog() {
        val boris = pushTestSignIn(pushTestUser("Борис"))
        // Anna signs in last, so she holds the session and creates the direct chat with Boris.
        pushTestSignIn(pushTestUser("Анна"))
        val chatId = directChatWith(boris)
        val service = Robolectric.buildService(LenonFirebaseMessagingService::class.java).create().get()

        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("sender_name", "Борис") }))
        assertTrue(notifications.isEmpty())

        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("chat_id", chatId); putString("sender_name", "Борис") }))
        // single fails unless exactly one notification was posted; its title comes from
        // sender_name.
        val posted = notifications.single()
        assertEquals("Борис", shadowOf(posted).contentTitle)
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)

        ui.start(tap)
        // The attach button is the dialog's own; the header names the other user.
        ui.waitText("📎")
        ui.waitText("Борис")
    }

    @Test
    fun workerNotifiesOnlyWhenAChatGetsANewMessage() {
        val borisEmail = pushTestUser("Борис")
        val boris = pushTestSignIn(borisEmail)
        val annaEmail = pushTestUser("Анна")
        pushTestSignIn(annaEmail)
        val chatId = directChatWith(boris)

        // Granted before the first run, so a missing notification is down to there being no new
        // message, not to a denied permission.
        shadowOf(app as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        runWorker()
        assertTrue(notifications.isEmpty())

        // Switches to Boris to send, then back to Anna, so the worker runs with the recipient's
        // session.
        pushTestSignIn(borisEmail)
        runBlocking {
            SupabaseManager.client.postgrest.rpc("send_chat_message", buildJsonObject {
                put("p_chat_id", chatId); put("p_content", "Привет, Анна")
            })
        }
        pushTestSignIn(annaEmail)
        runWorker()
        val posted = shadowOf(notifications.single())
        assertEquals("Борис", posted.contentTitle)
        assertEquals("Привет, Анна", posted.contentText)
    }

    private fun runWorker() {
        val executor = Executors.newSingleThreadExecutor()
        // Builds the parameters by hand on a single-thread executor; the factory returns null and
        // both the progress and foreground updaters throw, so a worker that uses them fails the
        // test.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            Dispatchers.Default, WorkManagerTaskExecutor(executor),
            object : WorkerFactory() { override fun createWorker(c: Context, n: String, p: WorkerParameters) = null },
            { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") }
        )
        assertEquals(androidx.work.ListenableWorker.Result.success(), runBlocking { MessageWorker(app, params).doWork() })
        executor.shutdown()
    }

    @Test
    fun ruStoreTokenReachesTheStandInAtStart() {
        val me = pushTestSignIn(pushTestUser("Анна"))
        var token: String? = null
        // The task is already finished, so the listener sets token before the app starts; the
        // token is kept in shared preferences, so the app reads the same value.
        RuStorePushClient.getToken().addOnSuccessListener { token = it }

        ui.start()
        val row = awaitValue("the RuStore token") {
            // Matches on user, provider and token together, so a row from another user or provider
            // cannot end the wait.
            TestBackend.server.pushTokens.firstOrNull { it.userId == me && it.provider == "RUSTORE" && it.token == token }
        }
        assertEquals(token, row.token)
        assertEquals(LenonDeviceManager.getOrCreateDeviceId(app), row.deviceId)
    }

    @Test
    fun ruStorePayPurchaseFailsAsUnpaid() {
        val result = runBlocking { RuStorePayManager.buyProduct("lenon_sequence") }
        // The failure carries the message of the exception the purchase interactor raises for
        // every purchase.
        assertEquals("RuStore Pay: payments are not available on this device", result.exceptionOrNull()?.message)
    }
}
