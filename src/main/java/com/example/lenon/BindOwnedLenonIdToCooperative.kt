/*
 * Binds the selected owned Lenon ID to a cooperative chat through the bind_owned_lenon_id RPC,
 * then reloads and reports success; any exception is caught and its message, or a fallback text,
 * goes to onMessage.
 */
package com.example.lenon

import io.github.jan.supabase.postgrest.postgrest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

suspend fun bindOwnedLenonIdToCooperative(
onReload: () -> Unit,
onMessage: (String) -> Unit,
selected: OwnedReservedIdRow,
chat: PremiumChatRow,
currentUserId: String
) {
try {
SupabaseManager.client.postgrest.rpc(
function = "bind_owned_lenon_id",
parameters = buildJsonObject {
// A null lenonId is sent as an empty string rather than left out.
put("p_lenon_id", selected.lenonId ?: "")
put("p_entity_type", "cooperative")
put("p_entity_id", chat.id)
put("p_user_id", currentUserId)
}
)

onReload()

onMessage(
"Lenon ID ${selected.lenonId ?: ""} привязан к кооперативу"
)
} catch (e: Exception) {
onMessage(
e.message ?: "Ошибка привязки к кооперативу"
)
}
}
