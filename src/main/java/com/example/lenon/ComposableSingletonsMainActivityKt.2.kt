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
val lambda7: @Composable RowScope.() -> Unit = {
    Text("Удалить ветку")
}

/**
 * Has no RowScope receiver, so it can fill slots outside a Row.
 */
val lambda10: @Composable () -> Unit = {
    Text("Название ветки")
}

val lambda11: @Composable RowScope.() -> Unit = {
    Text("Сохранить")
}

val lambda12: @Composable RowScope.() -> Unit = {
    Text("Назад")
}

val lambda13: @Composable RowScope.() -> Unit = {
    Text("Удалить Кооператив")
}

val lambda14: @Composable RowScope.() -> Unit = {
    Text("Установить аватар")
}

val lambda15: @Composable () -> Unit = {
    Text("Название Кооператива")
}

/**
 * Same text as lambda11; each is edited independently.
 */
val lambda16: @Composable RowScope.() -> Unit = {
    Text("Сохранить")
}

val lambda17: @Composable () -> Unit = {
    Text("Lenon ID участника")
}

val lambda18: @Composable RowScope.() -> Unit = {
    Text("Добавить участника")
}

val lambda19: @Composable RowScope.() -> Unit = {
    Text("✕")
}

/**
 * Same text as lambda19 but a separate value, so editing one leaves the other unchanged.
 */
val lambda2: @Composable RowScope.() -> Unit = {
    Text("✕")
}

val lambda3: @Composable () -> Unit = {
    Text("Сообщение")
}

/**
 * Placeholder shown while an async image loads. Clip comes before background, so the fill takes
 * the 14 dp rounded shape. The box never exceeds 260 by 220 dp.
 */
val lambda4: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = {
    Box(
        modifier = Modifier
            .widthIn(max = 260.dp)
            .heightIn(max = 220.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(LenonPanelSoft),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
}
