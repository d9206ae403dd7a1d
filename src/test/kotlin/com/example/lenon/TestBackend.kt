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
        try {
            runBlocking { SupabaseManager.client.auth.clearSession() }
        } catch (_: Throwable) {
            // SupabaseManager not initialised yet: there is no session to drop.
        }
    }

    /** A confirmed user made directly in the stand-in: Profile.id is the user id, Profile.lenonId the Lenon ID. */
    fun createUser(
        email: String = "user${System.nanoTime()}@test.lenon",
        password: String = "secret123",
        nickname: String? = "Тестер",
    ): Profile = server.createUser(email, password, nickname)
}
