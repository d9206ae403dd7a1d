/*
 * Renders one owned reserved ID as a rounded dark card: the ID in large type, its price formatted
 * by formatRub, a status line from readableBoundStatus and, for user bindings with a profile
 * supplied, that profile's display name. A single action button follows, chosen only by whether
 * status equals "bound". The button hands the same row back through onBind or onUnbind, so the
 * card keeps no state and changes nothing itself.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Premium palette colours.
private val PremiumBlack = Color(0xFF000000)
/**
 * PremiumPanel fills the card, PremiumPanelSoft is the unbind button's container and PremiumStroke
 * draws the card outline.
 */
private val PremiumPanel = Color(0xFF0B0B0F)
private val PremiumPanelSoft = Color(0xFF121218)
private val PremiumStroke = Color(0xFF23232C)

// Card that shows an owned reserved ID with its bind/unbind button.
@Composable
internal fun OwnedIdCard(
    item: OwnedReservedIdRow,
    profile: PremiumProfileRow?,
    onBind: (OwnedReservedIdRow) -> Unit,
    onUnbind: (OwnedReservedIdRow) -> Unit
) {
    // Border and background share the 24.dp shape so outline and fill meet at the corners; padding
    // comes after them, so it insets the content rather than the outline.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, PremiumStroke, RoundedCornerShape(24.dp))
            .background(PremiumPanel, RoundedCornerShape(24.dp))
            .padding(18.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A null lenonId shows as an empty line, not the text "null".
        Text(
            text = item.lenonId.orEmpty(),
            color = PremiumText,
            fontSize = 30.sp
        )
        Text(
            text = "Цена: ${formatRub(item.priceRub)}",
            color = PremiumTextSoft
        )
        Text(
            text = readableBoundStatus(item),
            color = if (item.status == "bound") PremiumOrange else PremiumTextSoft
        )
        // Both a "user" binding and a non-null profile are required; a null or blank username
        // falls back to the profile's lenonId.
        if (item.boundEntityType == "user" && profile != null) {
            Text(
                text = "Текущий профиль: ${profile.username?.takeIf { it.isNotBlank() } ?: profile.lenonId.orEmpty()}",
                color = PremiumTextSoft
            )
        }
        // Column spacing applies on both sides of the spacer, so the gap above the button row is 8
        // + 4 + 8 = 20dp.
        Spacer(modifier = Modifier.height(4.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Any status other than exactly "bound" gets the bind button.
            if (item.status == "bound") {
                Button(
                    onClick = { onUnbind(item) },
                    shape = RoundedCornerShape(18.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = PremiumPanelSoft,
                        contentColor = PremiumText
                    )
                ) {
                    Text("Отвязать от профиля")
                }
            } else {
                Button(
                    onClick = { onBind(item) },
                    shape = RoundedCornerShape(18.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = PremiumOrange,
                        contentColor = PremiumBlack
                    )
                ) {
                    Text("Привязать к профилю")
                }
            }
        }
    }
}
