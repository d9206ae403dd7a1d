/*
 * Disposal hook that releases the MediaPlayer, which cannot be used again afterwards.
 */
package com.example.lenon

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult

class DialogSoundDisposable(
    private val incomingSound: MediaPlayer,
) : DisposableEffectResult {
    override fun dispose() {
        incomingSound.release()
    }
}
