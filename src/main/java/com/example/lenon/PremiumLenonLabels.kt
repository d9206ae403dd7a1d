/*
 * Holds ready-made composable lambdas with Russian-language captions for a premium ID and
 * purchases screen. There are three shapes: button labels with a RowScope receiver, plain text
 * blocks with no receiver, and LazyItemScope rows for lazy lists. The list rows wrap a text block
 * in PremiumSectionCard by passing the text lambda itself as the card's content. Colours come from
 * PremiumOrange, PremiumText and PremiumTextSoft.
 */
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
 * Each val is built once when the object initializes, so every caller that passes a label such as
 * backButtonLabel gets the same lambda instance.
 */
internal object PremiumLenonLabels {
    /**
     * The RowScope receiver matches the content parameter type of Material3 buttons, so these
     * labels can be passed straight in as button content.
     */
    internal val backButtonLabel: @Composable (RowScope.() -> Unit) = @Composable {
        Text("Назад")
    }

    internal val refreshButtonLabel: @Composable (RowScope.() -> Unit) = @Composable {
        Text("Обновить")
    }

    internal val okButtonLabel: @Composable (RowScope.() -> Unit) = @Composable {
        Text("Ок", color = PremiumOrange)
    }

    internal val premiumLenonTitle: @Composable (() -> Unit) = @Composable {
        Text("Premium Lenon", color = PremiumText)
    }

    internal val enterLenonIdLabel: @Composable (() -> Unit) = @Composable {
        Text("Введите Lenon ID")
    }

    internal val checkButtonLabel: @Composable (RowScope.() -> Unit) = @Composable {
        Text("Проверить")
    }

    internal val suggestIdButtonLabel: @Composable (RowScope.() -> Unit) = @Composable {
        Text("Подобрать ID")
    }

    internal val buyIdButtonLabel: @Composable (RowScope.() -> Unit) = @Composable {
        Text("Купить ID")
    }

    internal val myPurchasesIntroText: @Composable (() -> Unit) = @Composable {
        Text(
            text = "Здесь собраны все покупки пользователя: красивые ID и Premium-подписка.",
            color = PremiumTextSoft
        )
    }

    /**
     * The LazyItemScope receiver lets this be handed directly to LazyListScope.item.
     */
    internal val myPurchasesIntroItem: @Composable LazyItemScope.() -> Unit =
        @Composable {
            // The text lambda is passed uncalled, so the card decides where it is drawn.
            PremiumSectionCard(title = "Мои покупки", content = myPurchasesIntroText)
        }

    /**
     * Emits two Texts with a 6 dp gap; they stack only if the slot's container is a column.
     */
    internal val premiumStatusText: @Composable (() -> Unit) = @Composable {
        Text("Статус: пока не подключен", color = PremiumText)
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = "Когда подключим подписку, здесь будет видно активность и срок действия.",
            color = PremiumTextSoft
        )
    }

    /**
     * Same ordering rule applies: premiumStatusText must stay declared above this val.
     */
    internal val premiumStatusItem: @Composable LazyItemScope.() -> Unit =
        @Composable {
            PremiumSectionCard(title = "Premium", content = premiumStatusText)
        }

    /**
     * Acts as its own lazy item, placing 12 dp of space between cards.
     */
    internal val itemGap: @Composable LazyItemScope.() -> Unit = @Composable {
        Spacer(modifier = Modifier.height(12.dp))
    }

    internal val closeButtonLabel: @Composable (RowScope.() -> Unit) = @Composable {
        Text("Закрыть", color = PremiumOrange)
    }

    internal val unbindButtonLabel: @Composable (RowScope.() -> Unit) = @Composable {
        Text("Отвязать")
    }

    internal val bindButtonLabel: @Composable (RowScope.() -> Unit) = @Composable {
        Text("Привязать")
    }

    /**
     * Same two-line pattern as premiumStatusText, but with an 8 dp gap.
     */
    internal val premiumSubscriptionText: @Composable (() -> Unit) = @Composable {
        Text("Здесь позже будет покупка и продление Premium-подписки.", color = PremiumText)
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "Отдельно от красивых ID: статус, дата окончания и список преимуществ.",
            color = PremiumTextSoft
        )
    }
}
