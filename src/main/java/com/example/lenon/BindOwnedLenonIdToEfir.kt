/*
 * Calls the bind_owned_lenon_id database function through the Supabase Postgrest client to attach
 * the selected owned ID to a chat as an efir entity, then reports through the callbacks.
 */
package com.example.lenon

import io.github.jan.supabase.postgrest.postgrest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal suspend fun bindOwnedLenonIdToEfir(
    selected: OwnedReservedIdRow,
    chat: PremiumChatRow,
    currentUserId: String,
    onMessage: (String) -> Unit,
    onReload: () -> Unit
) {
    try {
        SupabaseManager.client.postgrest.rpc(
            "bind_owned_lenon_id",
            buildJsonObject {
                put("p_lenon_id", selected.lenonId ?: "")
                put("p_entity_type", "efir")
                put("p_entity_id", chat.id)
                put("p_user_id", currentUserId)
            }
        )
        // Reload runs before the success message, and only when the RPC call returns without
        // throwing.
        onReload()
        onMessage("Lenon ID ${selected.lenonId ?: ""} привязан к эфиру")
    } catch (e: Exception) {
        // Any exception becomes a message and is not rethrown.
        onMessage(e.message ?: "Ошибка привязки к эфиру")
    }
}
