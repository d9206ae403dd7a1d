/*
 * Saves the signed-in user's profile edits from shared Compose state. It settles the nickname,
 * uploads any newly picked avatar to the "avatars" storage bucket, then calls the
 * upsert_my_profile_setup database function. The loading flag covers the whole call, and message
 * ends with a success text or a user-facing error.
 */
package com.example.lenon

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import io.github.jan.supabase.storage.storage

internal class ProfileEditSave(
    private val context: Context,
    private val loading: MutableState<Boolean>,
    private val message: MutableState<String>,
    private val nickname: MutableState<String>,
    private val currentNickname: MutableState<String>,
    private val currentAvatarUrl: MutableState<String?>,
    private val avatarUri: MutableState<Uri?>
) {
    suspend fun save() {
        try {
            loading.value = true
            message.value = ""
            // A blank edited nickname falls back to the stored one, so clearing the field keeps
            // the old nickname instead of erasing it.
            val nick = nickname.value.trim().ifBlank {
                currentNickname.value.trim()
            }
            val userId = SupabaseManager.client.auth.currentUserOrNull()?.id
                ?: throw Exception("Пользователь не авторизован")
            var avatarUrl = currentAvatarUrl.value
            val uri = avatarUri.value
            if (uri != null) {
                val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
                    ?: throw Exception("Не удалось прочитать изображение")
                val ext = getImageExtension(context, uri)
                val path = "users/${userId}/avatar.$ext"
                // The path depends only on the user and the extension, so upsert replaces an
                // earlier upload at that path.
                SupabaseManager.client.storage["avatars"].upload(path, bytes) {
                    upsert = true
                }
                // The timestamp query makes the URL differ after each upload even though the
                // storage path stays the same.
                avatarUrl =
                    "${SupabaseManager.client.storage["avatars"].publicUrl(path)}?t=${System.currentTimeMillis()}"
            }
            // Reached only when no image was picked, no avatar URL is stored and both nicknames
            // are blank; finally still clears loading.
            if (nick.isBlank() && avatarUrl.isNullOrBlank()) {
                message.value = "Добавьте аватар или укажите никнейм"
                return
            }
            SupabaseManager.client.postgrest.rpc("upsert_my_profile_setup", UpsertMyProfileSetupParams(
                nick,
                avatarUrl
            ))
            currentNickname.value = nick
            currentAvatarUrl.value = avatarUrl
            message.value = "Профиль обновлен"
        } catch (e: Exception) {
            message.value = e.toLenonUserMessage("Не удалось сохранить профиль")
        } finally {
            loading.value = false
        }
    }
}
