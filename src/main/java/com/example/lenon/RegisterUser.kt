/*
 * Signs up with email and password, then requests the Lenon ID email through
 * sendLenonIdManualWithRetry and shows whether it was sent. It signs out and pauses before
 * onRegistered runs.
 */
package com.example.lenon

import androidx.compose.runtime.MutableState
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import kotlinx.coroutines.delay

suspend fun registerUser(
    loading: MutableState<Boolean>,
    message: MutableState<String>,
    emailState: MutableState<String>,
    passwordState: MutableState<String>,
    onRegistered: () -> Unit
) {
    try {
        loading.value = true
        message.value = ""

        SupabaseManager.client.auth.signUpWith(Email) {
            email = emailState.value
            password = passwordState.value
        }

        message.value = "Регистрация завершена. Отправляем Lenon ID на почту..."

        val idSent = sendLenonIdManualWithRetry(emailState.value)

        message.value = if (idSent) {
            "Lenon ID выслан на указанную вами почту"
        } else {
            "Регистрация прошла, но письмо пока не отправилось"
        }

        // Sign-out runs whether or not the email was sent, before the pause and the callback.
        safeSignOut()

        // A failed send pauses 3500 ms instead of 2500 ms, so the warning stays visible longer
        // before onRegistered runs.
        delay(if (idSent) 2500L else 3500L)
        onRegistered()
    } catch (e: Exception) {
        message.value = e.toLenonUserMessage(
            defaultMessage = "Не удалось завершить регистрацию"
        )
    } finally {
        loading.value = false
    }
}
