/*
 * Provides the profile setup, settings and profile edit screens, which move the app along by
 * writing to a shared MutableState<AppScreen> rather than calling navigation callbacks. Setup and
 * edit each keep their own nickname, avatar, loading and message state and fill the avatar from
 * the system content picker. Each hands those state holders to a save routine run on the
 * composition's coroutine scope, which reports back through loading and message. Sign-out runs
 * safeSignOut and only then switches to START, both inside one coroutine.
 */
package com.example.lenon

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kotlinx.coroutines.launch

@Composable
private fun LenonAvatar(model: Any?) {
    AsyncImage(
        model = model,
        contentDescription = "Аватар",
        contentScale = ContentScale.Crop,
        modifier = Modifier
            .size(112.dp)
            .clip(CircleShape)
            .background(LenonPanelSoft)
    )
}

@Composable
fun ProfileSetupScreen(currentScreen: MutableState<AppScreen>) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val nickname = remember { mutableStateOf("") }
    val avatarUri = remember { mutableStateOf<Uri?>(null) }
    val loading = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf("") }
    // GetContent yields null when the user backs out of the picker; the check keeps the earlier
    // pick instead of clearing the avatar.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) avatarUri.value = uri
    }
    LenonFormColumn {
        LenonAvatar(avatarUri.value)
        OutlinedButton(onClick = { picker.launch("image/*") }) { setAvatarButtonLabel() }
        LenonField(nickname, { nicknameLabel() })
        // Disabled while loading is true. Loading goes to saveProfileSetup as a holder, and
        // nothing else on this screen writes it.
        Button(
            enabled = !loading.value,
            onClick = {
                scope.launch {
                    // State holders, not values, are passed, so the routine reads the nickname and
                    // avatar as they are when it runs and writes progress and errors back.
                    // onCompleted is what moves the app to CHATS.
                    saveProfileSetup(
                        context = context,
                        onCompleted = { currentScreen.value = AppScreen.CHATS },
                        loading = loading,
                        message = message,
                        nicknameState = nickname,
                        avatarUriState = avatarUri
                    )
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) { confirmSaveButtonLabel() }
        // Leaving setup ends the session, so the start screen is what it says: signed out.
        TextButton(onClick = {
            scope.launch {
                safeSignOut()
                currentScreen.value = AppScreen.START
            }
        }) { backFromProfile() }
        LenonMessage(message.value)
    }
}

@Composable
fun SettingsScreen(currentScreen: MutableState<AppScreen>) {
    val scope = rememberCoroutineScope()
    LenonFormColumn {
        Button(onClick = { currentScreen.value = AppScreen.PREMIUM_LENON }, modifier = Modifier.fillMaxWidth()) {
            PremiumLenonText()
        }
        Button(onClick = { currentScreen.value = AppScreen.PROFILE_EDIT }, modifier = Modifier.fillMaxWidth()) {
            profileSettingsButton()
        }
        OutlinedButton(
            onClick = {
                scope.launch {
                    safeSignOut()
                    currentScreen.value = AppScreen.START
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) { ExitAccountText() }
        TextButton(onClick = { currentScreen.value = AppScreen.CHATS }) { BackText() }
    }
}

@Composable
fun ProfileEditScreen(currentScreen: MutableState<AppScreen>) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val nickname = remember { mutableStateOf("") }
    val currentNickname = remember { mutableStateOf("") }
    val currentAvatarUrl = remember { mutableStateOf<String?>(null) }
    val avatarUri = remember { mutableStateOf<Uri?>(null) }
    val loading = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf("") }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) avatarUri.value = uri
    }
    // Remembered without keys, so one saver is built on first composition and keeps the same state
    // holders and context for as long as the screen stays composed.
    val saver = remember {
        ProfileEditSave(context, loading, message, nickname, currentNickname, currentAvatarUrl, avatarUri)
    }

    // Keyed on Unit, so the profile loads once when the screen enters composition. A null row
    // leaves an empty nickname and no avatar URL, and the edit field is seeded from the loaded
    // name.
    LaunchedEffect(Unit) {
        try {
            val row = loadMyProfileState()
            currentNickname.value = row?.username.orEmpty()
            nickname.value = currentNickname.value
            currentAvatarUrl.value = row?.avatarUrl
        } catch (e: Exception) {
            message.value = "Ошибка загрузки профиля: ${e.message}"
        }
    }

    LenonFormColumn {
        // A freshly picked Uri takes precedence over the stored URL, so the new avatar previews
        // before it is saved.
        LenonAvatar(avatarUri.value ?: currentAvatarUrl.value)
        OutlinedButton(onClick = { picker.launch("image/*") }) { setAvatarButtonLabel() }
        LenonField(nickname, { NicknameText() })
        Button(
            enabled = !loading.value,
            onClick = { scope.launch { saver.save() } },
            modifier = Modifier.fillMaxWidth()
        ) { saveButtonLabel() }
        // Returns to SETTINGS without calling the saver.
        TextButton(onClick = { currentScreen.value = AppScreen.SETTINGS }) { BackButtonText() }
        LenonMessage(message.value)
    }
}
