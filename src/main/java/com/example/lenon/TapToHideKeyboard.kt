/*
 * Handles taps on a pointer input area by dropping focus and hiding the soft keyboard.
 */
package com.example.lenon

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.SoftwareKeyboardController

private suspend fun PointerInputScope.detectTapToHideKeyboard(
        focusManager: FocusManager,
        keyboardController: SoftwareKeyboardController?
    ) {
        // Force clears focus even when the focused element would hold onto it; hiding is skipped
        // when no keyboard controller exists.
        detectTapGestures(
            onTap = {
                focusManager.clearFocus(force = true)
                keyboardController?.hide()
            }
        )
    }
