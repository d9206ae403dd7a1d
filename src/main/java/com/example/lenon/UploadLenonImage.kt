package com.example.lenon

import android.content.Context
import android.net.Uri
import io.github.jan.supabase.storage.storage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Uploads the picked image to bucket/path (replacing a file already there) and returns its public
 * URL. Paths are reused for avatars, so the timestamp keeps an old cached copy from showing.
 */
suspend fun uploadLenonImage(context: Context, uri: Uri, bucket: String, path: String): String {
    val bytes = withContext(Dispatchers.IO) {
        context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
    } ?: throw Exception("Не удалось прочитать изображение")
    val files = SupabaseManager.client.storage.from(bucket)
    files.upload(path, bytes) { upsert = true }
    return files.publicUrl(path) + "?t=${System.currentTimeMillis()}"
}
