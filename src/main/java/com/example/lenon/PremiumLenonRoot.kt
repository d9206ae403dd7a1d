/*
 * Builds the Premium Lenon screen around one set of states created by PremiumLenonScreen. The same
 * MutableState objects go to the header, the bottom action row and the content, so a change made
 * by any of them shows up in all of them. A reload runs when the screen enters composition, and
 * reloadAll receives the loading, profile, owned and message states. A non-blank message opens a
 * single dialog that clears it. Tab and PremiumPanel are the shared building blocks for the header
 * tabs and the store pages.
 */
package com.example.lenon

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import io.github.jan.supabase.auth.auth

// Premium Lenon, opened from SETTINGS: the header with the store / my purchases tabs, the content,
// back and refresh at the bottom, and one message dialog for every result of the screen.
@Composable
fun PremiumLenonScreen(onBack: () -> Unit) {
    // The id is read once and kept across recompositions; with no signed-in user it becomes empty
    // and is passed on as it is.
    val userId = remember { SupabaseManager.client.auth.currentUserOrNull()?.id.orEmpty() }
    // Coroutines started in this scope are cancelled when the screen leaves the composition.
    val scope = rememberCoroutineScope()
    // These use plain remember, so the tab, route and loaded data reset to STORE, MENU and empty
    // whenever the screen is composed anew.
    val tabState = remember { mutableStateOf(PremiumRootTab.STORE) }
    val storeRouteState = remember { mutableStateOf(PremiumStoreRoute.MENU) }
    val loadingState = remember { mutableStateOf(false) }
    val profileState = remember { mutableStateOf<PremiumProfileRow?>(null) }
    val ownedState = remember { mutableStateOf<List<OwnedReservedIdRow>>(emptyList()) }
    val messageState = remember { mutableStateOf("") }

    // The key is the remembered userId, which does not change afterwards, so this runs once each
    // time the screen enters composition.
    LaunchedEffect(userId) {
        reloadAll(userId, scope, loadingState, profileState, ownedState, messageState)
    }
    // System back follows the same rule as the bottom back button: a store sub-page returns to the
    // menu before the screen is left.
    BackHandler { handleBack(onBack, tabState, storeRouteState) }

    Scaffold(
        containerColor = Color.Black,
        topBar = { PremiumLenonHeader(tabState) },
        bottomBar = {
            PremiumActionRow(onBack, userId, scope, tabState, storeRouteState, loadingState, profileState, ownedState, messageState)
        }
    ) { innerPadding ->
        PremiumLenonContent(
            userId, scope, tabState, storeRouteState, loadingState, profileState, ownedState, messageState, innerPadding
        )
    }

    // A whitespace-only message opens no dialog, and both dismissing and OK set the message back
    // to "".
    if (messageState.value.isNotBlank()) {
        AlertDialog(
            onDismissRequest = { messageState.value = "" },
            confirmButton = { ClearButton(messageState) },
            text = { MessageText(messageState) },
            containerColor = LenonPanel
        )
    }
}

// One segment of the header's tab track; the selected one is filled orange.
@Composable
internal fun Tab(text: String, selected: Boolean, modifier: Modifier, onClick: () -> Unit) {
    // The caller's modifier comes first so the Row's weight applies. Clipping before the
    // background and clickable makes the fill and the press ripple follow the 15dp corners.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .clip(RoundedCornerShape(15.dp))
            .background(if (selected) PremiumOrange else Color.Transparent)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text, color = if (selected) Color.Black else PremiumText, style = MaterialTheme.typography.titleMedium)
    }
}

// The bordered, rounded block that holds a store page; it scrolls when taller than the screen.
@Composable
internal fun PremiumPanel(background: Color, border: Color, content: @Composable ColumnScope.() -> Unit) {
    // The scroll sits before the paddings, so the outer 16dp margin scrolls with the content. The
    // border and fill share the 26dp shape.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
            .border(1.dp, border, RoundedCornerShape(26.dp))
            .background(background, RoundedCornerShape(26.dp))
            .padding(18.dp),
        content = content
    )
}
