/*
 * Chooses the starting screen by asking the server whether profile setup is complete.
 */
package com.example.lenon

import android.content.Context
import androidx.compose.runtime.MutableState

class AppStartupCheck(
    private val appContext: Context,
    private val currentScreen: MutableState<AppScreen>
) {
    suspend fun run() {
        val completed = isProfileSetupCompletedOnServer(appContext)
        // The result is published only through this shared screen state; nothing is returned.
        currentScreen.value =
            if (completed) {
                AppScreen.CHATS
            } else {
                AppScreen.PROFILE_SETUP
            }
    }
}
