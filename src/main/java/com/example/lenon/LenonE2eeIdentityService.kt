package com.example.lenon

import io.github.jan.supabase.postgrest.postgrest
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

object LenonE2eeIdentityService {
    /**
     * Extra fields in the RPC result are skipped, so new server columns don't make decoding fail
     * and return null.
     */
    private val json = Json { ignoreUnknownKeys = true }

    suspend fun getMyIdentityBundle(): MyE2eeIdentityRow? {
        val response = SupabaseManager.client.postgrest.rpc("get_my_e2ee_identity_bundle")
        // Only decoding failures are mapped to null; RPC failures propagate to the caller.
        return runCatching {
            json.decodeFromString<MyE2eeIdentityRow>(response.data)
        }.getOrNull()
    }
}
