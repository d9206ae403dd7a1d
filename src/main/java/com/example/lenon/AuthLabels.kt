/*
 * Composables that each emit one Material3 Text with a fixed Russian string. Functions declared on
 * RowScope can only be called from a Row-scoped content lambda, such as a Button's content, while
 * the others can be called from any composable. Several strings repeat across separate functions,
 * such as "Назад" in five back functions.
 */
package com.example.lenon

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Text contents of the buttons, labels and links used on MainActivity's login, registration,
// password recovery and profile screens.
@Composable
fun RowScope.loginButton() {
    Text("Вход")
}

@Composable
fun RowScope.registerButton() {
    Text("Регистрация")
}

/**
 * Not a RowScope extension, so it can be called outside a Row.
 */
@Composable
fun emailLabel() {
    Text("Email")
}

@Composable
fun passwordLabel() {
    Text("Пароль")
}

@Composable
fun RowScope.backFromRegistration() {
    Text("Назад")
}

@Composable
fun lenonIdLabel() {
    Text("Lenon ID")
}

@Composable
fun loginPasswordLabel() {
    // Shows the same text as passwordLabel, but editing one leaves the other unchanged.
    Text("Пароль")
}

@Composable
fun RowScope.forgotPasswordLink() {
    // The only text here with an explicit color; the rest use Text's default color resolution.
    Text("Забыли пароль?", color = Color.Gray)
}

@Composable
fun RowScope.loginAction() {
    Text("Войти")
}

@Composable
fun RowScope.backFromLogin() {
    Text("Назад")
}

@Composable
fun emailFieldLabel() {
    Text("Email")
}

@Composable
fun RowScope.sendEmailButton() {
    Text("Отправить письмо")
}

@Composable
fun RowScope.backFromForgotPassword() {
    Text("Назад")
}

@Composable
fun newPasswordLabel() {
    Text("Новый пароль")
}

@Composable
fun repeatPasswordLabel() {
    Text("Повторите пароль")
}

@Composable
fun RowScope.savePasswordButton() {
    Text("Сохранить пароль")
}

@Composable
fun RowScope.backFromNewPassword() {
    Text("Назад")
}

@Composable
fun nicknameLabel() {
    Text("Никнейм")
}

@Composable
fun RowScope.backFromProfile() {
    Text("Назад")
}

@Composable
fun RowScope.profileSettingsButton() {
    Text("Настройка профиля")
}
