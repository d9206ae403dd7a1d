package com.example.lenon

import kotlinx.serialization.json.Json

/**
 * Extra JSON keys are ignored, so rows with additional fields still decode.
 */
private val profileLookupJson = Json { ignoreUnknownKeys = true }

// Malformed input yields an empty list instead of an error.
fun parseProfileLookup(raw: String): List<ProfileLookupRow> = try {
    profileLookupJson.decodeFromString<List<ProfileLookupRow>>(raw)
} catch (_: Exception) {
    emptyList()
}
