/*
 * Renders the premium area's body and two small message helpers, all driven by MutableState
 * holders that the caller owns and passes in. PremiumLenonContent picks a screen from the tab
 * state, then sends user actions back into those holders. Store navigation writes the route state,
 * reload requests hand every holder to reloadAll along with the user id and scope, and messages go
 * through writeMessage. MessageText shows the message state's current text, and ClearButton sets
 * that same state to an empty string.
 */
package com.example.lenon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope

/**
 * Solid background for the content box; the loading overlay uses a translucent Color.Black instead
 * of this value.
 */
private val PremiumBlack = Color(0xFF000000)

// Scaffold content: shows the selected tab and dims it with a progress indicator while loading.
@Composable
internal fun PremiumLenonContent(
    userId: String,
    scope: CoroutineScope,
    tabState: MutableState<PremiumRootTab>,
    storeRouteState: MutableState<PremiumStoreRoute>,
    loadingState: MutableState<Boolean>,
    profileState: MutableState<PremiumProfileRow?>,
    ownedState: MutableState<List<OwnedReservedIdRow>>,
    messageState: MutableState<String>,
    innerPadding: PaddingValues
) {
    // Background comes before padding in the modifier chain, so the black also fills the
    // innerPadding area and only the tab content is inset.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(PremiumBlack)
            .padding(innerPadding)
    ) {
        // Both branches build the same reloadAll call from the same six arguments and the same
        // writeMessage callback, so either screen works on one shared set of profile, owned-id and
        // message holders.
        when (readTab(tabState)) {
            PremiumRootTab.STORE -> {
                PremiumStoreHost(
                    route = readStoreRoute(storeRouteState),
                    onOpenBuyId = {
                        writeStoreRoute(storeRouteState, PremiumStoreRoute.BUY_ID)
                    },
                    onOpenPremium = {
                        writeStoreRoute(storeRouteState, PremiumStoreRoute.PREMIUM)
                    },
                    onReload = {
                        reloadAll(
                            userId = userId,
                            scope = scope,
                            loadingState = loadingState,
                            profileState = profileState,
                            ownedState = ownedState,
                            messageState = messageState
                        )
                    },
                    currentUserId = userId,
                    ownedIds = ownedState.value,
                    onMessage = { text ->
                        writeMessage(messageState, text)
                    }
                )
            }

            PremiumRootTab.MY_PURCHASES -> {
                MyPurchasesScreen(
                    userId = userId,
                    profile = profileState.value,
                    ownedRows = ownedState.value,
                    onReload = {
                        reloadAll(
                            userId = userId,
                            scope = scope,
                            loadingState = loadingState,
                            profileState = profileState,
                            ownedState = ownedState,
                            messageState = messageState
                        )
                    },
                    onMessage = { text ->
                        writeMessage(messageState, text)
                    }
                )
            }
        }

        // The overlay is a second full-size child of the outer Box, declared after the tab content
        // so it stacks on top; 0.35 alpha leaves the screen visible under the dimming.
        if (loadingState.value) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.35f)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = PremiumOrange)
            }
        }
    }
}

/**
 * An empty string is the cleared state, so MessageText still composes a Text, just with no
 * characters.
 */
private fun clearMessage(messageState: MutableState<String>) {
    messageState.value = ""
}

/**
 * Reading messageState.value during composition makes this recompose whenever any caller writes
 * the message.
 */
@Composable
internal fun MessageText(messageState: MutableState<String>) {
    Text(
        text = messageState.value,
        color = PremiumTextSoft
    )
}

/**
 * Pressing it only empties the message state and leaves every other holder untouched.
 */
@Composable
internal fun ClearButton(messageState: MutableState<String>) {
    TextButton(
        onClick = {
            clearMessage(messageState)
        }
    ) {
        Text("OK")
    }
}
