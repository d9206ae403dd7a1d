/*
 * Composable label functions that each emit one Material3 Text with a fixed string and no state or
 * parameters. The RowScope extensions can only be called where a RowScope receiver exists, such as
 * a Row or a Material3 Button's content lambda. Some labels set colors from LenonTextPrimary,
 * LenonOrange or LenonTextSecondary, while the rest keep the default text color.
 */
package com.example.lenon

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Text and button labels used by the main activity screen.
@Composable
fun RowScope.PremiumLenonText() {
    // Without a color argument, Text takes its color from the surrounding content color.
    Text(
        text = "Premium Lenon",
    )
}

@Composable
fun RowScope.ExitAccountText() {
    Text(
        text = "Выйти из аккаунта"
    )
}

@Composable
fun RowScope.BackText() {
    Text(
        text = "Назад"
    )
}

@Composable
fun NicknameText() {
    Text(
        text = "Никнейм"
    )
}

/**
 * This repeats BackText's string, so changing one label leaves the other unchanged.
 */
@Composable
fun RowScope.BackButtonText() {
    Text(
        text = "Назад"
    )
}

@Composable
fun FindByLenonIdText() {
    Text(
        text = "Найти по Lenon ID",
        color = LenonTextPrimary
    )
}

@Composable
fun LenonIdText() {
    Text(
        text = "Lenon ID"
    )
}

@Composable
fun CreateCooperativeText() {
    Text(
        text = "Создать Кооператив",
        color = LenonTextPrimary
    )
}

@Composable
fun CooperativeNameText() {
    Text(
        text = "Название Кооператива"
    )
}

@Composable
fun RowScope.CreateButtonText() {
    Text(
        text = "Создать",
        color = LenonOrange
    )
}


@Composable
fun RowScope.CancelButtonText() {
    Text(
        text = "Отмена",
        color = LenonTextSecondary
    )
}

@Composable
fun CreateEfirText() {
    Text(
        text = "Создать Эфир",
        color = LenonTextPrimary
    )
}

@Composable
fun EfirNameText() {
    Text(
        text = "Название Эфира"
    )
}

/**
 * This matches CreateButtonText in text and color, so the two must be edited together.
 */
@Composable
fun RowScope.CreateEfirButtonText() {
    Text(
        text = "Создать",
        color = LenonOrange
    )
}

@Composable
fun RowScope.CancelEfirButtonText() {
    Text(
        text = "Отмена",
        color = LenonTextSecondary
    )
}

/**
 * This matches CancelButtonText and CancelEfirButtonText exactly.
 */
@Composable
fun RowScope.CancelDialogButtonText() {
    Text(
        text = "Отмена",
        color = LenonTextSecondary
    )
}

@Composable
fun ChatSearchText() {
    Text(
        text = "Поиск чата"
    )
}

/**
 * This emits nothing, so it takes no layout space wherever it is placed.
 */
@Composable
fun EmptyPlaceholder() {
}
