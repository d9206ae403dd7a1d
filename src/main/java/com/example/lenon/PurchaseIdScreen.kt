/*
 * Renders a Compose panel where the user types a six-digit Lenon ID, checks its price, asks for a
 * suggested ID, and buys the ID that is shown. The composable keeps four remembered state holders:
 * the input text, a loading flag, the price filter and the lookup row. It passes the holders
 * themselves, not their current values, to launchLookup, launchSuggestion and onBuyRow, together
 * with the composition's coroutine scope. Values written to those holders trigger recomposition of
 * the panel. Ownership and investor blocking are derived from the current row on each
 * recomposition, and the same flags drive both the status line and whether the buy button is
 * enabled.
 */
package com.example.lenon

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Dark palette private to this file; PremiumBlack is the content color on orange buttons, so their
 * icon and label stay dark on the accent fill.
 */
private val PremiumBlack = Color(0xFF000000)
private val PremiumPanel = Color(0xFF0B0B0F)
private val PremiumPanelSoft = Color(0xFF121218)
private val PremiumStroke = Color(0xFF23232C)

/**
 * The opt-in lets this screen call Material 3 APIs that are marked experimental without a compiler
 * warning.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun PurchaseIdScreen(
    userId: String,
    balanceRub: Long,
    ownedIds: Set<String>,
    onMessage: (String) -> Unit
) {
    // The context is read here, during composition, because it is needed inside the buy click
    // handler, and composition locals cannot be read from a click lambda.
    val context = LocalContext.current
    // Coroutines launched from this scope are cancelled when the composable leaves composition, so
    // work started by lookup, suggestion or buy does not outlive the screen.
    val scope = rememberCoroutineScope()

    // The state holders are handed to the click handlers, which update them from coroutines.
    val idInputState = remember { mutableStateOf("") }
    // The delegated var reads and writes the same holder that is handed to the handlers, so typing
    // and handler writes share a single source of truth.
    var idInput by idInputState
    val loadingState = remember { mutableStateOf(false) }
    // Read-only here: only the handlers receive loadingState and flip it.
    val loading by loadingState
    val priceFilterState = remember { mutableStateOf(PriceFilter.ANY) }
    var priceFilter by priceFilterState
    // Null means no row has been fetched yet, and the result card below is skipped.
    val lookupRowState = remember { mutableStateOf<ReservedLenonIdRow?>(null) }
    val lookupRow by lookupRowState

    PremiumPanel(
        background = PremiumPanelSoft,
        border = PremiumStroke
    ) {
        Text(
            text = "Введи конкретный 6-значный Lenon ID и проверь цену, либо попроси приложение подобрать красивый вариант. Всё происходит в одном блоке.",
            color = PremiumTextSoft
        )

        Spacer(Modifier.height(12.dp))

        OutlinedTextField(
            value = idInput,
            onValueChange = { value -> idInput = value.filter { char -> char.isDigit() }.take(6) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            label = { Text("6-значный Lenon ID") },
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = PremiumText,
                unfocusedTextColor = PremiumText,
                focusedContainerColor = PremiumPanelSoft,
                unfocusedContainerColor = PremiumPanelSoft,
                focusedBorderColor = PremiumOrange,
                unfocusedBorderColor = PremiumStroke,
                cursorColor = PremiumOrange,
                focusedLabelColor = PremiumOrange,
                unfocusedLabelColor = PremiumTextSoft
            )
        )

        Spacer(Modifier.height(10.dp))

        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // launchLookup gets the input holder rather than the string, so it reads whatever text
            // is current when the coroutine runs.
            Button(
                onClick = {
                    launchLookup(
                        scope,
                        onMessage,
                        idInputState,
                        loadingState,
                        lookupRowState
                    )
                },
                shape = RoundedCornerShape(18.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = PremiumOrange,
                    contentColor = PremiumBlack
                )
            ) {
                Icon(
                    imageVector = Icons.Filled.Search,
                    contentDescription = "Поиск ID",
                    modifier = Modifier.size(16.dp)
                )
                Spacer(Modifier.width(8.dp))
                Text("Узнать цену")
            }

            // The suggestion handler receives the filter holder and the input holder along with
            // the loading and row holders, so the chosen price band is read at launch time rather
            // than captured at composition.
            Button(
                onClick = {
                    launchSuggestion(
                        scope,
                        onMessage,
                        loadingState,
                        priceFilterState,
                        lookupRowState,
                        idInputState
                    )
                },
                shape = RoundedCornerShape(18.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = PremiumPanelSoft,
                    contentColor = PremiumText
                )
            ) {
                Icon(
                    imageVector = Icons.Filled.Refresh,
                    contentDescription = "Подбор ID",
                    modifier = Modifier.size(16.dp)
                )
                Spacer(Modifier.width(8.dp))
                Text("Заменить Lenon ID")
            }
        }

        Spacer(Modifier.height(14.dp))

        // loadingState is shared by lookup, suggestion and buy, so this row shows during any of
        // them.
        if (loading) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    color = PremiumOrange,
                    strokeWidth = 2.dp
                )
                Spacer(Modifier.width(10.dp))
                Text("Подбираем вариант...", color = PremiumTextSoft)
            }
            Spacer(Modifier.height(14.dp))
        }

        // Copying the delegated property into a local val lets Kotlin smart-cast it to non-null; a
        // delegated property cannot be smart-cast directly.
        val currentResult = lookupRow
        if (currentResult != null) {
            // A row with a null lenonId is treated as an empty string before normalization, rather
            // than skipping the card.
            val visibleId = currentResult.lenonId ?: ""
            val normalizedId = normalizeLenonId(visibleId)
            // The owned set is checked against the normalized form, so it matches only if ownedIds
            // also holds normalized IDs.
            val isOwned = ownedIds.contains(normalizedId)
            val investorBlocked = isInvestorBlocked(
                currentResult.category,
                currentResult.isInvestorReserved
            )

            // When the progress row is showing, it already adds its own 14 dp gap, so the extra 4
            // dp is added only when it is absent.
            if (!loading) {
                Spacer(Modifier.height(4.dp))
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .border(1.dp, PremiumStroke, RoundedCornerShape(22.dp))
                    .background(PremiumPanelSoft, RoundedCornerShape(22.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The normalized ID is displayed, not the raw lenonId, so the card shows the same
                // value that is checked for ownership and passed to the buy handler.
                Text(
                    normalizedId,
                    color = PremiumText,
                    fontSize = 34.sp
                )

                Text(
                    "Цена: ${formatRub(currentResult.priceRub)}",
                    color = PremiumTextSoft
                )

                Text(
                    readableCategory(currentResult.category),
                    color = PremiumTextSoft
                )

                // The branch order sets priority. An investor block beats ownership, and ownership
                // beats status. For example, a row with status "available" that is also in
                // ownedIds shows the purchased text. A non-available row with an owner shows the
                // owned-by-user text.
                Text(
                    text = when {
                        investorBlocked -> "Резерв для инвесторов"
                        isOwned -> "Уже находится в твоих покупках"
                        // Status is compared as an exact string, so any other spelling or case
                        // falls through to the owner and unavailable branches.
                        currentResult.status == "available" -> "Доступен для покупки"
                        currentResult.ownerUserId != null -> "Уже принадлежит пользователю"
                        else -> "Сейчас недоступен"
                    },
                    color = if (currentResult.status == "available" && !isOwned && !investorBlocked) {
                        PremiumOrange
                    } else {
                        PremiumTextSoft
                    }
                )

                Spacer(Modifier.height(4.dp))

                // The handler receives the ownership and block flags and the row captured in this
                // composition, together with loadingState, so a purchase also shows the shared
                // progress row.
                Button(
                    onClick = {
                        onBuyRow(
                            scope,
                            normalizedId,
                            onMessage,
                            isOwned,
                            investorBlocked,
                            currentResult,
                            userId,
                            context,
                            loadingState
                        )
                    },
                    enabled = currentResult.status == "available" && !isOwned && !investorBlocked,
                    shape = RoundedCornerShape(18.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = PremiumOrange,
                        contentColor = PremiumBlack,
                        disabledContainerColor = PremiumPanel,
                        disabledContentColor = PremiumTextSoft
                    )
                ) {
                    Text(text = "Купить")
                }
            }
        }

        Spacer(Modifier.height(14.dp))
        Text(
            "Фильтр стоимости",
            color = PremiumText,
            style = MaterialTheme.typography.titleMedium
        )

        Spacer(Modifier.height(10.dp))
        // Each row is marked selected when its value equals priceFilter. A click only updates the
        // filter holder, which launchSuggestion reads on its next run. It does not re-run a
        // lookup.
        PriceFilterRow(
            "Любая цена",
            priceFilter == PriceFilter.ANY,
            { priceFilter = PriceFilter.ANY }
        )

        Spacer(Modifier.height(8.dp))
        PriceFilterRow(
            "До 5 000 ₽",
            priceFilter == PriceFilter.UP_TO_5000,
            { priceFilter = PriceFilter.UP_TO_5000 }
        )

        Spacer(Modifier.height(8.dp))
        PriceFilterRow(
            "5 000 – 10 000 ₽",
            priceFilter == PriceFilter.FROM_5000_TO_10000,
            { priceFilter = PriceFilter.FROM_5000_TO_10000 }
        )

        Spacer(Modifier.height(8.dp))
        // The top band has no upper bound; the labels of the bands meet at 5 000 and 10 000, so
        // the filter values decide which band includes each boundary.
        PriceFilterRow(
            "10 000 ₽+",
            priceFilter == PriceFilter.FROM_10000,
            { priceFilter = PriceFilter.FROM_10000 }
        )
    }
}
