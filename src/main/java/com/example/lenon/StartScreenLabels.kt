/*
 * Supplies fixed Compose content for the start screen: two button labels that must be called from
 * a RowScope, such as a Material3 Button's content lambda, a dialog-style title and body pair for
 * the privacy policy, and two prebuilt image-state slots for Coil's SubcomposeAsyncImage. Nothing
 * here holds shared mutable state; the only state is the scroll position that the policy body
 * remembers for itself. Colors come from the LenonTextPrimary, LenonTextSecondary and LenonOrange
 * values, so changing those restyles every piece at once.
 */
package com.example.lenon

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

// Cached composable lambdas for MainActivity.kt: button texts, the privacy policy text
// and the image loading states.
object StartScreenLabels {
    /**
     * Each lambda is stored once in this object, so every recomposition receives the same instance
     * and Compose can treat the slot as unchanged instead of rebuilding it.
     *
     * Slot for Coil's SubcomposeAsyncImage while the request is loading. The current Loading state
     * arrives as the lambda argument.
     */
    private val imageLoadingSlot: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = { imageLoadingPlaceholder(it) }
    /**
     * Forwards both the SubcomposeAsyncImageScope receiver and the Error state to the function it
     * calls, so that function can use scope helpers and inspect the failure to decide what to
     * draw.
     */
    private val imageErrorSlot: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = { `ComposableSingletons$MainActivityKt`.`lambda_431444919$lambda$87`(this, it) }

    /**
     * The RowScope receiver limits callers to row-shaped content such as a Button's content
     * lambda; calling this elsewhere does not compile.
     */
    @Composable
    internal fun RowScope.retryButtonLabel() {
        // No color argument is given, so the text takes its color from the surrounding content
        // color, such as the one a Button provides.
        Text("\u041f\u043e\u0432\u0442\u043e\u0440\u0438\u0442\u044c")
    }

    @Composable
    internal fun privacyPolicyTitle() {
        // Uses the primary text color, so the title matches the first body paragraph and stands
        // out from the numbered items below it.
        Text(
            "\u041f\u043e\u043b\u0438\u0442\u0438\u043a\u0430 \u043a\u043e\u043d\u0444\u0438\u0434\u0435\u043d\u0446\u0438\u0430\u043b\u044c\u043d\u043e\u0441\u0442\u0438",
            color = LenonTextPrimary
        )
    }

    // Scrollable privacy policy body, limited to 360dp in height.
    @Composable
    internal fun privacyPolicyText() {
        // The height cap comes before verticalScroll so the scrolling viewport itself is limited
        // to 360dp while the content inside is measured at full height. If the order were swapped,
        // the content would be cut at 360dp with nothing to scroll. Text shorter than the cap just
        // wraps to its own height. The scroll state is kept across recompositions but starts at
        // the top again each time the body enters the composition.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 360.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Only this opening line uses the primary color; every numbered item that follows uses
            // the secondary color.
            Text(
                "Lenon \u0443\u0432\u0430\u0436\u0430\u0435\u0442 \u043a\u043e\u043d\u0444\u0438\u0434\u0435\u043d\u0446\u0438\u0430\u043b\u044c\u043d\u043e\u0441\u0442\u044c \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u0435\u0439.",
                color = LenonTextPrimary
            )
            // The numbers are part of each string rather than generated, so inserting, removing or
            // reordering items means renumbering the prefixes by hand. With seven Text children,
            // spacedBy(10.dp) adds six gaps, or 60dp, counted inside the 360dp limit.
            Text(
                "1. \u041f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u0435 \u043c\u043e\u0436\u0435\u0442 \u043e\u0431\u0440\u0430\u0431\u0430\u0442\u044b\u0432\u0430\u0442\u044c email, Lenon ID \u0438 \u0442\u0435\u0445\u043d\u0438\u0447\u0435\u0441\u043a\u0438\u0435 \u0434\u0430\u043d\u043d\u044b\u0435, \u043d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u044b\u0435 \u0434\u043b\u044f \u0440\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u0438, \u0432\u0445\u043e\u0434\u0430, \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u044f \u0434\u043e\u0441\u0442\u0443\u043f\u0430 \u0438 \u0440\u0430\u0431\u043e\u0442\u044b \u0441\u0435\u0440\u0432\u0438\u0441\u0430.",
                color = LenonTextSecondary
            )
            Text(
                "2. \u042d\u0442\u0438 \u0434\u0430\u043d\u043d\u044b\u0435 \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u044e\u0442\u0441\u044f \u0442\u043e\u043b\u044c\u043a\u043e \u0434\u043b\u044f \u0440\u0430\u0431\u043e\u0442\u044b \u0444\u0443\u043d\u043a\u0446\u0438\u0439 \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f: \u0447\u0430\u0442\u043e\u0432, \u043a\u043e\u043e\u043f\u0435\u0440\u0430\u0442\u0438\u0432\u043e\u0432, \u044d\u0444\u0438\u0440\u043e\u0432, \u0432\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u044f \u0434\u043e\u0441\u0442\u0443\u043f\u0430 \u0438 \u043f\u0440\u0435\u043c\u0438\u0430\u043b\u044c\u043d\u044b\u0445 ID.",
                color = LenonTextSecondary
            )
            Text(
                "3. \u041c\u044b \u043d\u0435 \u043f\u0440\u043e\u0434\u0430\u0451\u043c \u043f\u0435\u0440\u0441\u043e\u043d\u0430\u043b\u044c\u043d\u044b\u0435 \u0434\u0430\u043d\u043d\u044b\u0435 \u0442\u0440\u0435\u0442\u044c\u0438\u043c \u043b\u0438\u0446\u0430\u043c.",
                color = LenonTextSecondary
            )
            Text(
                "4. \u041f\u0435\u0440\u0435\u0434\u0430\u0447\u0430 \u0434\u0430\u043d\u043d\u044b\u0445 \u0432\u043e\u0437\u043c\u043e\u0436\u043d\u0430 \u0442\u043e\u043b\u044c\u043a\u043e \u0432 \u043e\u0431\u044a\u0451\u043c\u0435, \u043d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e\u043c \u0434\u043b\u044f \u0440\u0430\u0431\u043e\u0442\u044b \u0438\u043d\u0444\u0440\u0430\u0441\u0442\u0440\u0443\u043a\u0442\u0443\u0440\u044b \u043f\u0440\u0438\u043b\u043e\u0436\u0435\u043d\u0438\u044f \u0438 \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u044f \u0442\u0440\u0435\u0431\u043e\u0432\u0430\u043d\u0438\u0439 \u0437\u0430\u043a\u043e\u043d\u043e\u0434\u0430\u0442\u0435\u043b\u044c\u0441\u0442\u0432\u0430.",
                color = LenonTextSecondary
            )
            Text(
                "5. \u041c\u044b \u043f\u0440\u0438\u043d\u0438\u043c\u0430\u0435\u043c \u0440\u0430\u0437\u0443\u043c\u043d\u044b\u0435 \u043c\u0435\u0440\u044b \u0434\u043b\u044f \u0437\u0430\u0449\u0438\u0442\u044b \u0434\u0430\u043d\u043d\u044b\u0445 \u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u0435\u043b\u0435\u0439, \u043e\u0434\u043d\u0430\u043a\u043e \u0430\u0431\u0441\u043e\u043b\u044e\u0442\u043d\u0430\u044f \u0431\u0435\u0437\u043e\u043f\u0430\u0441\u043d\u043e\u0441\u0442\u044c \u043f\u0435\u0440\u0435\u0434\u0430\u0447\u0438 \u0434\u0430\u043d\u043d\u044b\u0445 \u0447\u0435\u0440\u0435\u0437 \u0438\u043d\u0442\u0435\u0440\u043d\u0435\u0442 \u043d\u0435 \u043c\u043e\u0436\u0435\u0442 \u0431\u044b\u0442\u044c \u0433\u0430\u0440\u0430\u043d\u0442\u0438\u0440\u043e\u0432\u0430\u043d\u0430.",
                color = LenonTextSecondary
            )
            Text(
                "6. \u0418\u0441\u043f\u043e\u043b\u044c\u0437\u0443\u044f Lenon, \u0432\u044b \u043f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0430\u0435\u0442\u0435 \u0441\u043e\u0433\u043b\u0430\u0441\u0438\u0435 \u0441 \u043d\u0430\u0441\u0442\u043e\u044f\u0449\u0435\u0439 \u043f\u043e\u043b\u0438\u0442\u0438\u043a\u043e\u0439 \u043a\u043e\u043d\u0444\u0438\u0434\u0435\u043d\u0446\u0438\u0430\u043b\u044c\u043d\u043e\u0441\u0442\u0438.",
                color = LenonTextSecondary
            )
        }
    }

    @Composable
    internal fun RowScope.gotItButtonLabel() {
        // Unlike the retry label, this sets LenonOrange explicitly, which overrides the content
        // color that the enclosing button would otherwise apply.
        Text("\u041f\u043e\u043d\u044f\u0442\u043d\u043e", color = LenonOrange)
    }
}
