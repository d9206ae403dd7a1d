/*
 * Compose effect cleanup that launches the chats screen's dispose block in the given scope.
 */
package com.example.lenon

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("FunctionName")
internal class ChatsScreenDisposeEffect(
    private val scope: CoroutineScope
) : DisposableEffectResult {
    override fun dispose() {
        // dispose returns at once, and the cleanup block runs as a separate coroutine in scope.
        scope.launch(block = disposeChatsScreenBlock())
    }
}
