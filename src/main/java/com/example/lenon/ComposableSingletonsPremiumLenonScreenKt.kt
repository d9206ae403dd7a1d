@file:Suppress("FunctionName")

package com.example.lenon

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Each val holds content that captures no state, so the object builds it once and every
 * recomposition receives the same instance.
 */
internal object `ComposableSingletons$PremiumLenonScreenKt` {
    /**
     * The receiver type has to match the slot the lambda is passed to; RowScope forms fit
     * row-scoped slots, plain forms fit no-receiver slots.
     */
    internal val `lambda$_1363357830`: @Composable (RowScope.() -> Unit) = @Composable {
        Text("Назад")
    }

    internal val `lambda$2065537827`: @Composable (RowScope.() -> Unit) = @Composable {
        Text("Обновить")
    }

    internal val `lambda$_1517167235`: @Composable (RowScope.() -> Unit) = @Composable {
        Text("Ок", color = PremiumOrange)
    }

    internal val `lambda$1460224580`: @Composable (() -> Unit) = @Composable {
        Text("Premium Lenon", color = PremiumText)
    }

    internal val `lambda$1540512752`: @Composable (() -> Unit) = @Composable {
        Text("Введите Lenon ID")
    }

    internal val `lambda$56669942`: @Composable (RowScope.() -> Unit) = @Composable {
        Text("Проверить")
    }

    internal val `lambda$1043300959`: @Composable (RowScope.() -> Unit) = @Composable {
        Text("Подобрать ID")
    }

    internal val `lambda$1218554124`: @Composable (RowScope.() -> Unit) = @Composable {
        Text("Купить ID")
    }

    internal val `lambda$1429877172`: @Composable (() -> Unit) = @Composable {
        Text(
            text = "Здесь собраны все покупки пользователя: красивые ID и Premium-подписка.",
            color = PremiumTextSoft
        )
    }

    /**
     * Object vals initialize in declaration order, so any content val read here must be declared
     * above, or this would capture null.
     */
    internal val `lambda$1315842920`: @Composable LazyItemScope.() -> Unit =
        @Composable {
            PremiumSectionCard(title = "Мои покупки", content = `lambda$1429877172`)
        }

    internal val `lambda$_1229190293`: @Composable (() -> Unit) = @Composable {
        Text("Статус: пока не подключен", color = PremiumText)
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = "Когда подключим подписку, здесь будет видно активность и срок действия.",
            color = PremiumTextSoft
        )
    }

    /**
     * Same ordering rule applies: lambda$_1229190293 must stay declared above this val.
     */
    internal val `lambda$853043231`: @Composable LazyItemScope.() -> Unit =
        @Composable {
            PremiumSectionCard(title = "Premium", content = `lambda$_1229190293`)
        }

    /**
     * Kept as its own list item, giving a fixed 12.dp gap between neighbouring items.
     */
    internal val `lambda$_2145469151`: @Composable LazyItemScope.() -> Unit = @Composable {
        Spacer(modifier = Modifier.height(12.dp))
    }

    internal val `lambda$1446435814`: @Composable (RowScope.() -> Unit) = @Composable {
        Text("Закрыть", color = PremiumOrange)
    }

    internal val `lambda$1931071925`: @Composable (RowScope.() -> Unit) = @Composable {
        Text("Отвязать")
    }

    internal val `lambda$2018121164`: @Composable (RowScope.() -> Unit) = @Composable {
        Text("Привязать")
    }

    internal val `lambda$_1634224768`: @Composable (() -> Unit) = @Composable {
        Text("Здесь позже будет покупка и продление Premium-подписки.", color = PremiumText)
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "Отдельно от красивых ID: статус, дата окончания и список преимуществ.",
            color = PremiumTextSoft
        )
    }
}
