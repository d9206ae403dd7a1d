/*
 * Holds fixed Russian button texts, text-field labels and placeholders as top-level composable
 * lambdas, plus a loading body for images fetched by Coil. The RowScope-receiver values fit slots
 * whose content runs inside a row, such as Material3 button content. The plain no-argument values
 * fit label and placeholder slots of text fields. Each value is built once and shared by every
 * caller.
 */
package com.example.lenon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

// Composable button, label and loading-image bodies used by the screens of MainActivity.kt.
val deleteBranchButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Удалить ветку")
}

/**
 * There is no RowScope receiver, so this fits a text-field label slot rather than button content.
 */
val branchTitleFieldLabel: @Composable () -> Unit = {
    Text("Название ветки")
}

val saveBranchButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Сохранить")
}

val dialogBackButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Назад")
}

val deleteCooperativeButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Удалить Кооператив")
}

val setCooperativeAvatarButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Установить аватар")
}

val cooperativeTitleFieldLabel: @Composable () -> Unit = {
    Text("Название Кооператива")
}

/**
 * Same text as saveBranchButtonLabel; each is edited independently.
 */
val saveCooperativeButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Сохранить")
}

val memberLenonIdFieldLabel: @Composable () -> Unit = {
    Text("Lenon ID участника")
}

val addMemberButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Добавить участника")
}

val closeImageButtonLabel: @Composable RowScope.() -> Unit = {
    Text("✕")
}

/**
 * Same text as closeImageButtonLabel but a separate value, so editing one leaves the other unchanged.
 */
val cancelReplyButtonLabel: @Composable RowScope.() -> Unit = {
    Text("✕")
}

val messageInputPlaceholder: @Composable () -> Unit = {
    Text("Сообщение")
}

/**
 * This matches the type of the loading slot of Coil's SubcomposeAsyncImage and ignores the Loading
 * state it receives. The box sets only maximum sizes and no minimum, so it shrinks to fit the
 * spinner, clipped to rounded corners on the LenonPanelSoft fill.
 */
val imageLoadingPlaceholder: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    Box(
        modifier = Modifier
            .widthIn(max = 260.dp)
            .heightIn(max = 220.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(LenonPanelSoft),
        contentAlignment = Alignment.Center
    ) {
        // No progress value is passed, so the spinner turns without end until Coil replaces this
        // body.
        CircularProgressIndicator()
    }
}
