package com.example.lenon

import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.runBlocking
import supabase.standin.Profile
import supabase.standin.SupabaseStandIn

/** The Supabase stand-in shared by every test of one JVM, started on first use at 127.0.0.1:54321. */
object TestBackend {
    val server: SupabaseStandIn by lazy { SupabaseStandIn().start(54321) }

    /** Call in @Before: starts the stand-in and drops any session the app kept from an earlier test. */
    fun reset() {
        server
        settle()
        try {
            runBlocking { SupabaseManager.client.auth.clearSession() }
        } catch (_: Throwable) {
            // SupabaseManager not initialised yet: there is no session to drop.
        }
    }

    /**
     * The app's background coroutines (key backup, push tokens, presence, mark-read, the message worker)
     * outlive their screen or test and act on whatever session is current: wait until their threads
     * have been idle for a while before a test signs another user in.
     */
    fun settle() {
        val pools = listOf("DefaultDispatcher-worker", "OkHttp", "WM.task", "supabase-stand-in")
        val end = System.currentTimeMillis() + 10_000
        var quiet = 0
        while (quiet < 5 && System.currentTimeMillis() < end) {
            val busy = Thread.getAllStackTraces().keys.any { t -> t.state == Thread.State.RUNNABLE && pools.any { t.name.startsWith(it) } }
            quiet = if (busy) 0 else quiet + 1
            Thread.sleep(20)
        }
    }

    /** A confirmed user made directly in the stand-in: Profile.id is the user id, Profile.lenonId the Lenon ID. */
    fun createUser(
        email: String = "user${System.nanoTime()}@test.lenon",
        password: String = "secret123",
        nickname: String? = "Тестер",
    ): Profile = server.createUser(email, password, nickname)
}
