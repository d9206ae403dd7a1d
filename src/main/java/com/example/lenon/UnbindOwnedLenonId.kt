/*
 * Unbinds the selected owned Lenon ID through the unbind_owned_lenon_id RPC, then reloads and
 * reports success, or reports the exception message.
 */
package com.example.lenon

import io.github.jan.supabase.postgrest.postgrest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

suspend fun unbindOwnedLenonId(
selected: OwnedReservedIdRow,
currentUserId: String,
onReload: () -> Unit,
onMessage: (String) -> Unit
) {
try {
SupabaseManager.client.postgrest.rpc(
function = "unbind_owned_lenon_id",
parameters = buildJsonObject {
// A null lenonId is sent as an empty string.
put("p_lenon_id", selected.lenonId ?: "")
put("p_user_id", currentUserId)
}
)

onReload()

onMessage(
"Lenon ID ${selected.lenonId ?: ""} отвязан"
)
} catch (e: Exception) {
onMessage(
e.message ?: "Ошибка отвязки красивого ID"
)
}
}
