/*
 * Disposal hook that launches dialogLeaveMarkRead in the given coroutine scope, because dispose
 * itself cannot suspend.
 */
package com.example.lenon

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DialogScopeDisposable(
    private val scope: CoroutineScope,
) : DisposableEffectResult {
    override fun dispose() {
        scope.launch {
            dialogLeaveMarkRead()
        }
    }
}
