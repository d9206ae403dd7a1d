/*
 * Compose screens for the sign-in flow: start, registration, login, password recovery request and
 * new-password entry. Each screen moves to another by writing an AppScreen value into the shared
 * currentScreen state. All of them lay out inside LenonFormColumn, collect text through LenonField
 * bound to remembered MutableState strings, and show feedback through LenonMessage. Network work
 * runs in the composition's coroutine scope, and where a loading flag is kept it disables the
 * submit button. A successful login starts the startup check, the push token send and a key
 * restore or backup; the reset screen first imports the recovery session from the opening link,
 * then saves the new password.
 */
package com.example.lenon

import android.app.Activity
import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.parseSessionFromUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The centred, scrollable column every sign-in and profile screen is laid out in.
@Composable
internal fun LenonFormColumn(content: @Composable ColumnScope.() -> Unit) {
    // spacedBy with CenterVertically puts 12dp between children and centres the block when it is
    // shorter than the screen; verticalScroll lets it scroll when the keyboard or a small display
    // leaves too little height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content
    )
}

@Composable
internal fun LenonMessage(text: String) {
    // Nothing is emitted for blank text, so an empty message takes no 12dp spacing slot in
    // LenonFormColumn.
    if (text.isNotBlank()) Text(text, color = LenonTextSecondary, style = MaterialTheme.typography.bodyMedium)
}

@Composable
internal fun LenonField(
    state: MutableState<String>,
    label: @Composable () -> Unit,
    password: Boolean = false
) {
    // The field reads and writes the caller's state directly, so coroutines holding that state see
    // the latest text. The password mask changes only the display; state.value keeps the plain
    // text.
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        label = label,
        singleLine = true,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
fun StartScreen(currentScreen: MutableState<AppScreen>, startupMessage: String, onRetry: () -> Unit) {
    // Local to this screen: the privacy policy dialog is shown while this is true.
    val showPolicy = remember { mutableStateOf(false) }
    LenonFormColumn {
        Text("Lenon", color = LenonOrange, style = MaterialTheme.typography.displayMedium, fontWeight = FontWeight.Bold)
        LenonMessage(startupMessage)
        // A retry button appears only when there is a startup message to show above it.
        if (startupMessage.isNotBlank()) {
            Button(onClick = onRetry) { with(StartScreenLabels) { retryButtonLabel() } }
        }
        // loginButton and registerButton need a RowScope receiver, which Button's content lambda
        // supplies.
        Button(onClick = { currentScreen.value = AppScreen.LOGIN }, modifier = Modifier.fillMaxWidth()) { loginButton() }
        OutlinedButton(onClick = { currentScreen.value = AppScreen.REGISTER }, modifier = Modifier.fillMaxWidth()) { registerButton() }
        TextButton(onClick = { showPolicy.value = true }) { StartScreenLabels.privacyPolicyTitle() }
    }
    if (showPolicy.value) {
        AlertDialog(
            onDismissRequest = { showPolicy.value = false },
            title = { StartScreenLabels.privacyPolicyTitle() },
            text = { StartScreenLabels.privacyPolicyText() },
            confirmButton = {
                TextButton(onClick = { showPolicy.value = false }) {
                    with(StartScreenLabels) { gotItButtonLabel() }
                }
            },
            containerColor = LenonPanel
        )
    }
}

@Composable
fun RegisterScreen(currentScreen: MutableState<AppScreen>) {
    val scope = rememberCoroutineScope()
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val loading = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf("") }
    LenonFormColumn {
        LenonField(email, { emailLabel() })
        LenonField(password, { passwordLabel() }, password = true)
        Button(
            enabled = !loading.value,
            onClick = {
                scope.launch {
                    // The trailing lambda sends the user back to START; registerUser is also
                    // handed the loading and message states along with the typed fields.
                    registerUser(loading, message, email, password) { currentScreen.value = AppScreen.START }
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) { registerButton() }
        TextButton(onClick = { currentScreen.value = AppScreen.START }) { backFromRegistration() }
        LenonMessage(message.value)
    }
}

@Composable
fun LoginScreen(currentScreen: MutableState<AppScreen>) {
    val context = LocalContext.current
    // The application context is not tied to this activity, so the startup check and key work
    // launched after login do not hold the activity.
    val appContext = context.applicationContext
    val scope = rememberCoroutineScope()
    val lenonId = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val loading = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf("") }
    // LoginSubmitAction gets this as its success callback. It starts three independent jobs, each
    // with its own error handling, so a failure in one does not stop the others.
    val onLoginSuccess: () -> Unit = {
        val typedPassword = password.value
        scope.launch {
            try {
                // AppStartupCheck receives currentScreen; an exception keeps the user on this
                // screen with the error text.
                AppStartupCheck(appContext, currentScreen).run()
            } catch (e: Exception) {
                message.value = "Ошибка проверки профиля: ${e.message}"
            }
        }
        runCatching { (context as? MainActivity)?.sendFcmTokenAfterLogin() }
            .onFailure { Log.e("LENON_FCM", "after login", it) }
        // Key restore or backup needs the password just typed; it must not hold up the screen.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                restoreOrBackupLenonE2eeKeys(appContext, typedPassword)
            } catch (e: Exception) {
                Log.e("LENON_E2EE", "restore or backup after login failed", e)
            }
        }
    }
    LenonFormColumn {
        LenonField(lenonId, { lenonIdLabel() })
        LenonField(password, { loginPasswordLabel() }, password = true)
        Button(
            enabled = !loading.value,
            onClick = {
                scope.launch {
                    // loading is set here, around the whole LoginSubmitAction call, so the button
                    // stays disabled until the attempt returns.
                    loading.value = true
                    LoginSubmitAction(onLoginSuccess, message, lenonId, password).run()
                    loading.value = false
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) { loginAction() }
        TextButton(onClick = { currentScreen.value = AppScreen.FORGOT_PASSWORD }) { forgotPasswordLink() }
        TextButton(onClick = { currentScreen.value = AppScreen.START }) { backFromLogin() }
        LenonMessage(message.value)
    }
}

@Composable
fun ForgotPasswordScreen(currentScreen: MutableState<AppScreen>) {
    val scope = rememberCoroutineScope()
    val email = remember { mutableStateOf("") }
    val message = remember { mutableStateOf("") }
    LenonFormColumn {
        LenonField(email, { emailFieldLabel() })
        // There is no loading guard here: each tap launches its own forgotPasswordReset, and its
        // result lands in message.
        Button(onClick = { scope.launch { forgotPasswordReset(message, email) } }, modifier = Modifier.fillMaxWidth()) {
            sendEmailButton()
        }
        // Back returns to LOGIN rather than START.
        TextButton(onClick = { currentScreen.value = AppScreen.LOGIN }) { backFromForgotPassword() }
        LenonMessage(message.value)
    }
}

@Composable
fun ResetPasswordScreen(currentScreen: MutableState<AppScreen>, resetSignal: Int) {
    // Null when the context is not an Activity; the effect then throws and shows the link error.
    val activity = LocalContext.current as? Activity
    val scope = rememberCoroutineScope()
    val newPassword = remember { mutableStateOf("") }
    val repeatPassword = remember { mutableStateOf("") }
    val loading = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf("") }

    // The link carries a recovery session; it becomes the current one so the password can change.
    LaunchedEffect(resetSignal) {
        // The effect is keyed on resetSignal, so a changed signal reruns the import. message is
        // cleared first so an earlier error does not linger.
        try {
            message.value = ""
            val link = activity?.intent?.data?.toString() ?: throw Exception("нет ссылки")
            val auth = SupabaseManager.client.auth
            // Waits for auth to finish initialising before the link is parsed and the session
            // imported.
            auth.awaitInitialization()
            val session = auth.parseSessionFromUrl(link)
            // The session parsed from the link carries the tokens. The user is fetched with its
            // access token and attached to the session before import.
            auth.importSession(session.copy(user = auth.retrieveUser(session.accessToken)))
        } catch (e: Exception) {
            message.value = "Ошибка ссылки восстановления: ${e.message}"
        }
    }

    LenonFormColumn {
        LenonField(newPassword, { newPasswordLabel() }, password = true)
        LenonField(repeatPassword, { repeatPasswordLabel() }, password = true)
        Button(
            enabled = !loading.value,
            onClick = {
                when {
                    // Checks run in order: blank first, then mismatch. For example, "abc" and
                    // "abd" are both non-blank and get the mismatch message; only equal non-blank
                    // values reach the server.
                    newPassword.value.isBlank() || repeatPassword.value.isBlank() ->
                        message.value = "Введите новый пароль дважды"
                    newPassword.value != repeatPassword.value -> message.value = "Пароли не совпадают"
                    else -> scope.launch {
                        loading.value = true
                        try {
                            // updateUser acts on the current session, which the effect above set
                            // from the link.
                            SupabaseManager.client.auth.updateUser { password = newPassword.value }
                            // The recovery session has done its job; the user signs in with the new password.
                            safeSignOut()
                            currentScreen.value = AppScreen.LOGIN
                        } catch (e: Exception) {
                            message.value = e.toLenonUserMessage("Не удалось сохранить пароль")
                        } finally {
                            // finally re-enables the button after success and failure alike.
                            loading.value = false
                        }
                    }
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) { savePasswordButton() }
        TextButton(onClick = {
            scope.launch {
                // Signing out before returning keeps the recovery session from staying on as the
                // signed-in one.
                safeSignOut()
                currentScreen.value = AppScreen.START
            }
        }) { backFromNewPassword() }
        LenonMessage(message.value)
    }
}
