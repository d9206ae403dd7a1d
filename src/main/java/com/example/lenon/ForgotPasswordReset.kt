/*
 * Requests a password reset email for the entered address and reports the outcome through the
 * message state.
 */
package com.example.lenon

import androidx.compose.runtime.MutableState
import io.github.jan.supabase.auth.auth

suspend fun forgotPasswordReset(message: MutableState<String>, email: MutableState<String>) {
    try {
        message.value = ""
        // A blank email sets a prompt and returns before any network call.
        if (email.value.isBlank()) {
            message.value = "Введите email"
            return
        }
        SupabaseManager.client.auth.resetPasswordForEmail(
            email = email.value,
            redirectUrl = "lenon://reset-password",
        )
        message.value = "Письмо для восстановления отправлено на email"
    } catch (e: Exception) {
        message.value = e.toLenonUserMessage("Не удалось отправить письмо")
    }
}
