/*
 * Wraps three Supabase PostgREST calls: two remote procedures that suggest a reserved id by price
 * and hold one for purchase, and a select of a user's chats of one type. Each decodes the JSON
 * reply leniently and turns any exception into null or an empty list, so callers cannot tell a
 * failure from no result.
 */
package com.example.lenon

import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.result.PostgrestResult
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Skips unknown keys, so extra columns in a reply do not break decoding.
 */
private val premiumJson = Json {
    ignoreUnknownKeys = true
}

suspend fun suggestLenonId(filter: PriceFilter): ReservedLenonIdRow? {
    // Gives each filter the string the procedure expects; a new filter value needs its own branch
    // here.
    val filterValue = when (filter) {
        PriceFilter.ANY -> "any"
        PriceFilter.UP_TO_5000 -> "up_to_5000"
        PriceFilter.FROM_5000_TO_10000 -> "from_5000_to_10000"
        PriceFilter.FROM_10000 -> "from_10000"
    }

    return try {
        val response = SupabaseManager.client.postgrest.rpc(
            "suggest_reserved_lenon_id_by_price",
            buildJsonObject {
                put("p_price_filter", filterValue)
            }
        )

        // The reply is an array of rows; only the first is used, and an empty array yields null.
        premiumJson.decodeFromString<List<ReservedLenonIdRow>>(response.data).firstOrNull()
    } catch (e: Exception) {
        null
    }
}

suspend fun holdLenonIdForPurchase(
    lenonId: String,
    userId: String,
    holdMinutes: Int = 15
): LenonIdHoldRow? {
    return try {
        val response = SupabaseManager.client.postgrest.rpc(
            "hold_lenon_id_for_purchase",
            buildJsonObject {
                put("p_lenon_id", lenonId)
                put("p_user_id", userId)
                put("p_hold_minutes", holdMinutes)
            }
        )

        premiumJson.decodeFromString<List<LenonIdHoldRow>>(response.data).firstOrNull()
    } catch (e: Exception) {
        null
    }
}

suspend fun loadOwnedChats(userId: String, type: String): List<PremiumChatRow> {
    return try {
        SupabaseManager.client
            .from("chats")
            .select {
                filter {
                    eq("owner_id", userId)
                    eq("chat_type", type)
                }
            }
            .let { response: PostgrestResult ->
                premiumJson.decodeFromString<List<PremiumChatRow>>(response.data)
            }
    } catch (e: Exception) {
        // A failed query or decode looks the same as a user owning no such chats.
        emptyList()
    }
}
