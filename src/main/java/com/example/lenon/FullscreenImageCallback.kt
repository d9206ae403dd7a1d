/*
 * Builds a callback that opens an image full screen by storing its URL and optional file name in
 * shared state.
 */
package com.example.lenon

import androidx.compose.runtime.MutableState

internal fun FullscreenImageCallback(
        fullscreenImageUrl: MutableState<String?>,
        fullscreenImageName: MutableState<String?>
    ): (String, String?) -> Unit {
        return { url, fileName ->
            fullscreenImageUrl.value = url
            fullscreenImageName.value = fileName
        }
    }
