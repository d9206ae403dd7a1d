/*
 * Fetches a user's E2EE bundle through the get_user_e2ee_bundle database function on the shared
 * Supabase client and decodes the JSON reply.
 */
package com.example.lenon

import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.serialization.json.Json

object LenonE2eeRecipientKeyService {
    /**
     * Extra fields in the reply are skipped instead of failing decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }

    suspend fun fetchRecipientBundle(targetUserId: String): RecipientE2eeBundle? {
        if (targetUserId.isBlank()) return null

        // Errors from this call propagate to the caller, because only the decoding below is
        // wrapped.
        val response = SupabaseManager.client.postgrest.rpc(
            function = "get_user_e2ee_bundle",
            parameters = GetUserE2eeBundleParams(targetUserId)
        )

        // A payload that fails to decode yields null instead of an exception
        return runCatching {
            json.decodeFromString(RecipientE2eeBundle.serializer(), response.data)
        }.getOrNull()
    }
}
