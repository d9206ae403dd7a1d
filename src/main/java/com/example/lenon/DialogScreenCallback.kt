/*
 * Wraps refreshDialog as a no-argument function object. The constructor captures the scope, chat,
 * sound player, context and shared Compose states, and each invoke passes them all to
 * refreshDialog and returns its result.
 */
package com.example.lenon

class DialogScreenCallback(
    val scope: kotlinx.coroutines.CoroutineScope,
    val chat: DirectChatRow,
    val incomingSound: android.media.MediaPlayer,
    val context: android.content.Context,
    val messages: androidx.compose.runtime.MutableState<Any?>,
    val currentUserId: androidx.compose.runtime.MutableState<Any?>,
    val message: androidx.compose.runtime.MutableState<Any?>,
    val loaded: androidx.compose.runtime.MutableState<Any?>,
    val myRole: androidx.compose.runtime.MutableState<Any?>,
    val loading: androidx.compose.runtime.MutableState<Any?>,
) : Function0<Any?> {

    /**
     * The states are held as references, so each call sees their current values.
     */
    override fun invoke() = refreshDialog(
        scope = scope,
        chat = chat,
        incomingSound = incomingSound,
        context = context,
        messages = messages,
        currentUserId = currentUserId,
        message = message,
        loaded = loaded,
        myRole = myRole,
        loading = loading,
    )
}
