/*
 * Saves the profile setup: at least one of a trimmed nickname or an avatar must be given, and a
 * blank nickname is sent as an empty string. If an avatar was picked, its bytes are read through
 * the content resolver and uploaded to the "avatars" bucket at users/<userId>/avatar.<ext>,
 * overwriting any existing file. The nickname and resulting URL then go to the
 * "upsert_my_profile_setup" RPC, and completion is recorded locally before onCompleted runs. Any
 * exception becomes a user-facing message.
 */
package com.example.lenon

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import io.github.jan.supabase.storage.storage

suspend fun saveProfileSetup(
    context: Context,
    onCompleted: () -> Unit,
    loading: MutableState<Boolean>,
    message: MutableState<String>,
    nicknameState: MutableState<String>,
    avatarUriState: MutableState<Uri?>
) {
    loading.value = true
    message.value = ""

    try {
        val nickname = nicknameState.value.trim()

        if (nickname.isBlank() && avatarUriState.value == null) {
            message.value = "Добавьте аватар или укажите никнейм"
            // Returning here still runs the finally block, so the loading flag is reset.
            return
        }

        val userId = SupabaseManager.client.auth.currentUserOrNull()?.id
            ?: throw Exception("Пользователь не авторизован")

        // Null when no avatar was picked; otherwise the public URL gets a ?t= millisecond suffix,
        // so each save stores a different URL string.
        val avatarUrl = avatarUriState.value?.let { avatarUri ->
            val stream = context.contentResolver.openInputStream(avatarUri)
                ?: throw Exception("Не удалось прочитать изображение")

            val bytes = stream.use { it.readBytes() }
            val extension = getImageExtension(context, avatarUri)
            val path = "users/$userId/avatar.$extension"

            SupabaseManager.client.storage
                .from("avatars")
                .upload(path, bytes) {
                    upsert = true
                }

            "${SupabaseManager.client.storage.from("avatars").publicUrl(path)}?t=${System.currentTimeMillis()}"
        }

        SupabaseManager.client.postgrest.rpc(
            "upsert_my_profile_setup",
            UpsertMyProfileSetupParams(
                username = nickname,
                avatarUrl = avatarUrl
            )
        )

        markProfileSetupCompletedLocally(context)
        onCompleted()
    } catch (e: Exception) {
        message.value = e.toLenonUserMessage(
            defaultMessage = "Не удалось сохранить профиль"
        )
    } finally {
        loading.value = false
    }
}
