/*
 * Runs the profile flows through LenonDriver against the shared test backend: first-run setup with
 * a nickname or with only an avatar, then editing the profile and signing out. Each test creates
 * its user through the driver, starts the app and steps through the screens by their texts. It
 * then checks the profile and files the backend stored.
 */
package com.example.lenon

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import io.github.jan.supabase.auth.auth
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileFlowTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val ui = LenonDriver(compose)
    /**
     * A getter, so each read goes to TestBackend.server.
     */
    private val server get() = TestBackend.server

    @Before
    fun setUp() = TestBackend.reset()

    @After
    fun tearDown() {
        ui.close()
    }

    /**
     * Reads the backend's current record; first throws if no profile has this id.
     */
    private fun profileOf(id: String) = server.profiles.first { it.id == id }

    @Test
    fun setupNeedsNicknameOrAvatarThenOpensChats() {
        val me = ui.signedInUser(nickname = null)
        ui.start()
        ui.waitText("Никнейм")
        ui.click("Сохранить")
        // Saving with neither a nickname nor an avatar is refused with this message.
        ui.waitText("Добавьте аватар или укажите никнейм")

        ui.type("Никнейм", "Ника")
        ui.click("Сохранить")
        ui.waitText("Ваш Lenon ID: ${me.lenonId}")
        assertEquals("Ника", profileOf(me.id).username)
    }

    @Test
    fun setupWithAvatarOnlyStoresTheFile() {
        val me = ui.signedInUser(nickname = null)
        val image = byteArrayOf(1, 2, 3, 4)
        ui.start()
        ui.waitText("Никнейм")
        ui.click("Установить аватар")
        ui.pickImage(image)
        ui.click("Сохранить")
        ui.waitText("Ваш Lenon ID: ${me.lenonId}")
        val path = "avatars/users/${me.id}/avatar.jpg"
        // The picked bytes must land unchanged under the user's avatar path, and the profile URL
        // must point at that public object with a t query parameter.
        assertArrayEquals(image, server.files.getValue(path).bytes)
        assertTrue(profileOf(me.id).avatarUrl!!.startsWith("http://127.0.0.1:54321/storage/v1/object/public/$path?t="))
    }

    @Test
    fun profileEditThenSignOutStaysSignedOut() {
        val me = ui.signedInUser(nickname = "Тестер")
        ui.start()
        ui.waitText("Ваш Lenon ID")
        ui.click("Настройки")
        ui.click("Настройка профиля")
        ui.waitText("Тестер")
        ui.type("Никнейм", "Другой")
        ui.click("Установить аватар")
        ui.pickImage(byteArrayOf(9, 8, 7))
        ui.click("Сохранить")
        ui.waitText("Профиль обновлен")
        assertTrue(profileOf(me.id).avatarUrl!!.contains("avatars/users/${me.id}/avatar.jpg?t="))

        ui.click("Назад")
        ui.click("Настройка профиля")
        ui.waitText("Другой")
        // The old nickname must no longer appear anywhere once the edited one is shown.
        assertFalse(ui.shows("Тестер"))

        ui.click("Назад")
        ui.click("Выйти из аккаунта")
        ui.waitText("Регистрация")
        assertNull(SupabaseManager.client.auth.currentSessionOrNull())
        // Starting the app again after sign-out must still land on registration, so the session
        // was not kept.
        ui.start()
        ui.waitText("Регистрация")
        assertFalse(ui.shows("Ваш Lenon ID"))
    }
}
