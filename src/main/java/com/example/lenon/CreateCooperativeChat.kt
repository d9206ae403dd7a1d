/*
 * Checks the cooperative title and creates the cooperative through the create_cooperative RPC. On
 * success it clears the dialog state and reloads the profile and chats; any error is reported
 * through message.
 */
package com.example.lenon

import android.content.Context
import androidx.compose.runtime.MutableState
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.coroutines.CoroutineScope

@Suppress("FunctionName")
internal suspend fun createCooperativeChat(
    cooperativeTitle: MutableState<String>,
    message: MutableState<String>,
    showCreateCooperativeDialog: MutableState<Boolean>,
    scope: CoroutineScope,
    context: Context,
    showingCachedChats: MutableState<Boolean>,
    myLenonId: MutableState<String>,
    chats: MutableState<List<DirectChatRow>>
) {
    try {
        val cleanTitle = cooperativeTitle.value.trim()
        // The length is counted after trimming, so "  ab  " is rejected as 2 characters and no
        // network call is made.
        if (cleanTitle.length < 3) {
            message.value = "Название Кооператива должно быть не короче 3 символов"
            return
        }

        // Clears any earlier error before the request starts.
        message.value = ""
        SupabaseManager.client.postgrest.rpc(
            "create_cooperative",
            CreateNamedChatParams(cleanTitle)
        )

        // This reset runs only if the RPC returned without throwing, so a failed call keeps the
        // typed title and leaves the dialog open.
        cooperativeTitle.value = ""
        showCreateCooperativeDialog.value = false
        loadProfileAndChats(scope, context, message, showingCachedChats, myLenonId, chats)
    } catch (e: Exception) {
        // Catches exceptions from the RPC and from the reload.
        message.value = "Ошибка создания Кооператива: ${e.message}"
    }
}
