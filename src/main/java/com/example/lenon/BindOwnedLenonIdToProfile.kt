/*
 * Binds the selected owned Lenon ID to the caller's own profile through the same RPC as the
 * cooperative binding, passing currentUserId as both entity id and user id.
 */
package com.example.lenon

import io.github.jan.supabase.postgrest.postgrest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

suspend fun bindOwnedLenonIdToProfile(
onReload: () -> Unit,
onMessage: (String) -> Unit,
selected: OwnedReservedIdRow,
currentUserId: String
) {
try {
SupabaseManager.client.postgrest.rpc(
function = "bind_owned_lenon_id",
parameters = buildJsonObject {
put("p_lenon_id", selected.lenonId ?: "")
put("p_entity_type", "user")
put("p_entity_id", currentUserId)
put("p_user_id", currentUserId)
}
)

// Reached only when the RPC returns without throwing, so a failed bind neither reloads nor reports
// success.
onReload()

onMessage(
"Lenon ID ${selected.lenonId ?: ""} привязан к профилю"
)
} catch (e: Exception) {
onMessage(
e.message ?: "Ошибка привязки к профилю"
)
}
}
