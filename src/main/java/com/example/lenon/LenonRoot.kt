package com.example.lenon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LifecycleOwner
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.rpc
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

@Composable
fun LenonRoot(passwordResetSignal: Int) {
    val appContext = LocalContext.current.applicationContext
    val currentScreen = remember { mutableStateOf(AppScreen.START) }
    val selectedChat = remember { mutableStateOf<DirectChatRow?>(null) }
    val selectedCooperative = remember { mutableStateOf<DirectChatRow?>(null) }
    // Cooperative settings open from the branch list or, with branches off, from the dialog.
    val settingsReturn = remember { mutableStateOf(AppScreen.COOPERATIVE_BRANCHES) }
    // True until the stored session has been looked at, so START does not flash before chats.
    val checking = remember { mutableStateOf(true) }
    val startupMessage = remember { mutableStateOf("") }
    val startupAttempt = remember { mutableIntStateOf(0) }
    val handledResetSignal = remember { mutableIntStateOf(0) }

    LaunchedEffect(startupAttempt.intValue) {
        SupabaseManager.client.auth.awaitInitialization()
        // A reset link opened the app: its own session takes over, the stored one is not checked.
        if (startupAttempt.intValue == 0 && passwordResetSignal > 0) return@LaunchedEffect
        try {
            startupMessage.value = ""
            if (SupabaseManager.client.auth.currentSessionOrNull() != null) {
                AppStartupCheck(appContext, currentScreen).run()
            }
        } catch (e: Exception) {
            startupMessage.value = e.toLenonUserMessage("Ошибка проверки профиля: ${e.message}")
        } finally {
            checking.value = false
        }
    }

    // A counter, so every new reset link opens the new-password screen again.
    LaunchedEffect(passwordResetSignal) {
        if (passwordResetSignal > handledResetSignal.intValue) {
            handledResetSignal.intValue = passwordResetSignal
            checking.value = false
            currentScreen.value = AppScreen.RESET_PASSWORD
        }
    }

    // A notification tap remembered a chat; it opens once the user is signed in and on the list.
    // A tap while the app is open arrives through onNewIntent between a pause and a resume, so
    // each resume looks again.
    val lifecycleState = (LocalContext.current as? LifecycleOwner)?.lifecycle?.currentStateFlow?.collectAsState()?.value
    LaunchedEffect(currentScreen.value, lifecycleState) {
        if (currentScreen.value != AppScreen.CHATS) return@LaunchedEffect
        val chatId = takePendingChatId() ?: return@LaunchedEffect
        // The id is taken already, so a resume that restarts this effect must not cancel the lookup:
        // a cancelled lookup ended in the catch and opened the chat as a bare row (no title, no other user).
        withContext(NonCancellable) {
            val chat = try {
                SupabaseManager.client.postgrest.rpc("get_my_direct_chats")
                    .decodeList<DirectChatRow>()
                    .firstOrNull { it.chatId == chatId }
            } catch (e: Exception) {
                null
            } ?: DirectChatRow(chatId = chatId)
            selectedChat.value = chat
            currentScreen.value = AppScreen.DIALOG
        }
    }

    val openChat: (DirectChatRow) -> Unit = { chat ->
        // Cooperatives with branches open their branch list; everything else opens the dialog.
        if (chat.chatType == "cooperative" && chat.branchesEnabled == true) {
            selectedCooperative.value = chat
            currentScreen.value = AppScreen.COOPERATIVE_BRANCHES
        } else {
            selectedChat.value = chat
            currentScreen.value = AppScreen.DIALOG
        }
    }

    MaterialTheme(
        colorScheme = darkColorScheme(
            primary = LenonOrange,
            background = LenonBackground,
            surface = LenonPanel,
            surfaceVariant = LenonPanelSoft,
            onBackground = LenonTextPrimary,
            onSurface = LenonTextPrimary,
            onSurfaceVariant = LenonTextSecondary,
            outline = LenonStroke
        )
    ) {
        Box(Modifier.fillMaxSize().background(LenonBackground)) {
            if (checking.value) {
                CircularProgressIndicator(Modifier.align(Alignment.Center), color = LenonOrange)
                return@Box
            }
            when (currentScreen.value) {
                AppScreen.START -> StartScreen(
                    currentScreen = currentScreen,
                    startupMessage = startupMessage.value,
                    onRetry = { startupAttempt.intValue += 1 }
                )
                AppScreen.REGISTER -> RegisterScreen(currentScreen)
                AppScreen.LOGIN -> LoginScreen(currentScreen)
                AppScreen.FORGOT_PASSWORD -> ForgotPasswordScreen(currentScreen)
                AppScreen.RESET_PASSWORD -> ResetPasswordScreen(currentScreen, handledResetSignal.intValue)
                AppScreen.PROFILE_SETUP -> ProfileSetupScreen(currentScreen)
                AppScreen.CHATS -> ChatsScreen(
                    onOpenChat = openChat,
                    onOpenSettings = { currentScreen.value = AppScreen.SETTINGS }
                )
                AppScreen.SETTINGS -> SettingsScreen(currentScreen)
                AppScreen.PROFILE_EDIT -> ProfileEditScreen(currentScreen)
                AppScreen.PREMIUM_LENON -> PremiumLenonScreen(onBack = { currentScreen.value = AppScreen.SETTINGS })
                AppScreen.COOPERATIVE_BRANCHES -> selectedCooperative.value?.let { cooperative ->
                    CooperativeBranchesScreen(
                        cooperative = cooperative,
                        onBack = { currentScreen.value = AppScreen.CHATS },
                        onOpenBranchChat = { branch ->
                            selectedChat.value = branch
                            currentScreen.value = AppScreen.DIALOG
                        },
                        onOpenSettings = {
                            settingsReturn.value = AppScreen.COOPERATIVE_BRANCHES
                            currentScreen.value = AppScreen.COOPERATIVE_SETTINGS
                        }
                    )
                }
                AppScreen.COOPERATIVE_SETTINGS -> selectedCooperative.value?.let { cooperative ->
                    CooperativeSettingsScreen(
                        cooperative = cooperative,
                        onBack = { currentScreen.value = settingsReturn.value }
                    )
                }
                AppScreen.DIALOG -> selectedChat.value?.let { chat ->
                    DialogScreen(
                        chat = chat,
                        onBack = {
                            // A branch chat returns to its cooperative's branch list.
                            currentScreen.value =
                                if (chat.parentCooperativeId != null) AppScreen.COOPERATIVE_BRANCHES else AppScreen.CHATS
                        },
                        onLeft = { currentScreen.value = AppScreen.CHATS },
                        onOpenSettings = {
                            selectedCooperative.value = chat
                            settingsReturn.value = AppScreen.DIALOG
                            currentScreen.value = AppScreen.COOPERATIVE_SETTINGS
                        }
                    )
                }
            }
        }
    }
}
