/*
 * Logs a user in by Lenon ID. It looks up the matching e-mail through a server RPC, signs in with
 * that e-mail and the entered password, then calls the success callback, while every failure ends
 * up in the message state instead.
 */
package com.example.lenon

import androidx.compose.runtime.MutableState
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc

class LoginSubmitAction(
    private val onLoginSuccess: () -> Unit,
    private val messageState: MutableState<String>,
    private val lenonIdState: MutableState<String>,
    private val passwordState: MutableState<String>
) {
    suspend fun run() {
        try {
            // Clears any earlier message so each attempt starts blank.
            messageState.value = ""

            // Resolve the account e-mail for the entered Lenon ID
            val email = SupabaseManager.client.postgrest.rpc(
                function = "get_email_by_lenon_id",
                parameters = GetEmailByLenonIdParams(lenonIdState.value)
            ).data
                .removePrefix("\"")
                .removeSuffix("\"")
                .trim()

            // A blank lookup result means no such ID, so sign-in is skipped.
            if (email.isBlank()) {
                messageState.value = "Пользователь с таким Lenon ID не найден"
                return
            }

            SupabaseManager.client.auth.signInWith(Email) {
                this.email = email
                password = passwordState.value
            }

            onLoginSuccess()
        } catch (e: Exception) {
            // Any exception from the lookup or the sign-in becomes a user-facing message, and the
            // callback is not called.
            messageState.value = e.toLenonUserMessage("Не удалось выполнить вход")
        }
    }
}
