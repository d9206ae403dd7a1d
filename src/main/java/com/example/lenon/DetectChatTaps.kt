/*
 * Pointer handler for the chat area: a tap clears focus and hides the software keyboard, if a
 * keyboard controller is present.
 */
package com.example.lenon

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.SoftwareKeyboardController

@Suppress("FunctionName")
internal suspend fun PointerInputScope.detectChatTaps(focusManager: FocusManager, keyboardController: SoftwareKeyboardController?) {
    // Suspends and keeps handling taps until the pointer input coroutine is cancelled.
    detectTapGestures(
        onTap = {
            focusManager.clearFocus()
            keyboardController?.hide()
        }
    )
}
