/*
 * Wraps each fixed Russian caption of the group chat dialogs in its own composable Text, so
 * callers place a label by calling a function instead of repeating the string and its color.
 */
package com.example.lenon

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Label texts for buttons and fields in the branch, cooperative, efir and avatar dialogs.
@Composable fun RowScope.closeButtonIcon() { Text("✕") }

/**
 * Has no RowScope receiver, so it can be called from any composable content, such as a dialog
 * title slot.
 */
@Composable fun newBranchLabel() { Text("Новая ветка", color = LenonTextPrimary) }
@Composable fun branchNameLabel() { Text("Название ветки") }
/**
 * The RowScope receiver means this can only be called inside row content, such as a button's
 * content lambda. The explicit orange color replaces the button's own content color.
 */
@Composable fun RowScope.createButtonLabel() { Text("Создать", color = LenonOrange) }
/**
 * Differs from cancelTextButtonLabel only in its explicit secondary color; the other takes the
 * surrounding content color.
 */
@Composable fun RowScope.cancelButtonLabel() { Text("Отмена", color = LenonTextSecondary) }

@Composable fun RowScope.newBranchButtonLabel() { Text("Новая ветка") }
@Composable fun cooperativeNameLabel() { Text("Название Кооператива") }
@Composable fun RowScope.saveButtonLabel() { Text("Сохранить") }
@Composable fun participantLenonIdLabel() { Text("Lenon ID участника") }
@Composable fun RowScope.addParticipantButtonLabel() { Text("Добавить участника") }
@Composable fun RowScope.removeFromCooperativeButtonLabel() { Text("Удалить из Кооператива") }
@Composable fun RowScope.removeFromEfirButtonLabel() { Text("Удалить из Эфира") }
@Composable fun RowScope.closeButtonLabel() { Text("Закрыть") }

@Composable fun RowScope.deleteButtonLabel() { Text("Удалить") }
@Composable fun RowScope.cancelTextButtonLabel() { Text("Отмена") }
@Composable fun RowScope.deleteEfirButtonLabel() { Text("Удалить Эфир") }
@Composable fun RowScope.setAvatarButtonLabel() { Text("Установить аватар", color = LenonOrange) }
@Composable fun efirNameLabel() { Text("Название Эфира") }
/**
 * Shows the same text as saveButtonLabel, and also sets no color of its own.
 */
@Composable fun RowScope.confirmSaveButtonLabel() { Text("Сохранить") }
