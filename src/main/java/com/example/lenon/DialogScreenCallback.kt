package com.example.lenon

class DialogScreenCallback(
    val scope: kotlinx.coroutines.CoroutineScope,
    val row: DirectChatRow,
    val player: android.media.MediaPlayer,
    val context: android.content.Context,
    val state0: androidx.compose.runtime.MutableState<Any?>,
    val state1: androidx.compose.runtime.MutableState<Any?>,
    val state2: androidx.compose.runtime.MutableState<Any?>,
    val state3: androidx.compose.runtime.MutableState<Any?>,
    val state4: androidx.compose.runtime.MutableState<Any?>,
    val state5: androidx.compose.runtime.MutableState<Any?>,
) : Function0<Any?> {

    override fun invoke() = onDialogScreenChatAction(
        scope = scope,
        row = row,
        player = player,
        context = context,
        state0 = state0,
        state1 = state1,
        state2 = state2,
        state3 = state3,
        state4 = state4,
        state5 = state5,
    )
}
