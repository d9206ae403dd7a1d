/*
 * Builds a fixed set of composable lambdas for MainActivity's screens and hands each one out
 * through a public getter, so callers reuse one instance instead of allocating new content
 * lambdas. Each private field wraps one body function of this object with composableLambdaInstance
 * under its own group key, then casts the result to a plain FunctionN type: the scope (and, for
 * image slots, the Coil state) comes first, followed by Composer and Int. Each getter casts that
 * same instance again to the matching @Composable function type, which screen code passes into
 * RowScope, LazyItemScope or SubcomposeAsyncImage slots. Most bodies forward to label functions
 * such as StartScreenLabels members, emailLabel or scope.loginButton(). The rest draw an
 * empty-list panel, a spacer, image loading and error placeholders, and a save glyph. A field, its
 * body and its getter must agree on the scope shape, because the casts do not compare parameter
 * types.
 */
package com.example.lenon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

// Holds the composable lambda instances of MainActivity; each is keyed by its compose group key.
/*
 * Singleton holder for the composable lambdas of MainActivity, with getters for each of them
 * and the bodies they run.
 */
@Suppress("ktlint:standard:function-naming", "UNCHECKED_CAST")
object `ComposableSingletons$MainActivityKt` {
    // ComposableLambda is a Function2 first, so a checked `as Function3`/`as Function4` fails its
    // arity test at run time; this unchecked cast leaves only the JVM checkcast, which passes.
    private fun <T> Any.slot(): T = this as T

    /**
     * Every field here is built once, when the object is first touched, and none reads another, so
     * the declaration order can change freely. The first argument is the group key; the field name
     * marks a minus with underscores, so this key is -1069962773 while the field is _lambda$_1069962773
     * and the method name carries a double underscore in place of the minus. Changing a key gives the
     * content a new group identity, so anything remembered inside it would be discarded on the
     * next recomposition.
     *
     * Built once when the object is first used and shared by every caller, so the lambda is never
     * reallocated during recomposition. tracked = false is used because the block captures nothing
     * that could change between calls. The key identifies this lambda's group in the composition,
     * and each key in this object is distinct.
     */
    private val `_lambda$_1069962773`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1069962773,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1069962773$lambda$0`
    ).slot()
    /**
     * Same call as the named form above, with the arguments given by position: key, tracked flag,
     * then block. Because the block takes one RowScope, the result is treated as a Function3 of
     * RowScope, Composer and Int.
     */
    private val `lambda$1434332524`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1434332524,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1434332524$lambda$1`).slot()
    private val `_lambda$_1675054203`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1675054203,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1675054203$lambda$2`
    ) as Function2<Composer, Int, Unit>
    /**
     * Companion to the title at -1675054203. Both bodies read from StartScreenLabels without a
     * receiver, unlike the RowScope button labels at -1069962773 and 1434332524.
     */
    private val `lambda$1421177828`: Function2<Composer, Int, Unit> = composableLambdaInstance(1421177828,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1421177828$lambda$4`) as Function2<Composer, Int, Unit>
    private val `lambda$1451629595`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1451629595,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1451629595$lambda$5`).slot()
    private val `lambda$1444181444`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1444181444,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1444181444$lambda$6`).slot()
    /**
     * Keys follow no sequence. A negative key such as -2026932610 is found again through
     * getLambda$_2026932610$app, so search by the digits without the sign.
     */
    private val `_lambda$_2026932610`: Function2<Composer, Int, Unit> = composableLambdaInstance(-2026932610,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__2026932610$lambda$7`) as Function2<Composer, Int, Unit>
    private val `lambda$29879733`: Function2<Composer, Int, Unit> = composableLambdaInstance(29879733,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_29879733$lambda$8`) as Function2<Composer, Int, Unit>
    private val `_lambda$_2066948085`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-2066948085,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__2066948085$lambda$9`).slot()
    /**
     * The named and positional forms are interchangeable. This field wraps lenonIdLabel(), a body
     * with no arguments, hence the Function2 type.
     */
    private val `_lambda$_1807982268`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1807982268,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1807982268$lambda$10`
    ) as Function2<Composer, Int, Unit>
    private val `lambda$2078322221`: Function2<Composer, Int, Unit> = composableLambdaInstance(2078322221,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_2078322221$lambda$11`) as Function2<Composer, Int, Unit>
    private val `lambda$1157422657`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1157422657,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1157422657$lambda$12`).slot()
    private val `_lambda$_616598354`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-616598354,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__616598354$lambda$13`).slot()
    private val `lambda$241995543`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(241995543,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_241995543$lambda$14`).slot()
    private val `_lambda$_972749843`: Function2<Composer, Int, Unit> = composableLambdaInstance(-972749843,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__972749843$lambda$15`) as Function2<Composer, Int, Unit>
    /**
     * Fields and bodies are tied together only by the method reference in block. Renaming a body
     * means updating this reference, while the key and the field name can stay as they are.
     */
    private val `lambda$1659629251`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1659629251,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1659629251$lambda$16`).slot()
    private val `_lambda$_557368326`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-557368326,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__557368326$lambda$17`).slot()
    private val `_lambda$_1779722023`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1779722023,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1779722023$lambda$18`
    ) as Function2<Composer, Int, Unit>
    private val `lambda$1759513602`: Function2<Composer, Int, Unit> = composableLambdaInstance(1759513602,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1759513602$lambda$19`) as Function2<Composer, Int, Unit>
    private val `lambda$1922072259`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1922072259,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1922072259$lambda$20`).slot()
    /**
     * Wraps scope.backFromNewPassword(). Like every back-navigation label in this object, it takes
     * a RowScope and so lives in a Function3 field.
     */
    private val `_lambda$_1344069780`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1344069780,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1344069780$lambda$21`
    ).slot()
    private val `lambda$1418085871`: Function2<Composer, Int, Unit> = composableLambdaInstance(1418085871,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1418085871$lambda$22`) as Function2<Composer, Int, Unit>
    private val `lambda$185213180`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(185213180,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_185213180$lambda$23`).slot()
    private val `lambda$1751620716`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1751620716,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1751620716$lambda$24`).slot()
    private val `_lambda$_1328778077`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1328778077,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1328778077$lambda$25`
    ).slot()
    private val `lambda$166189282`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(166189282,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_166189282$lambda$26`).slot()
    private val `_lambda$_2052271207`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-2052271207,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__2052271207$lambda$27`).slot()
    /**
     * NicknameText() takes no receiver, unlike its RowScope neighbours, so this field drops back
     * to the Function2 shape.
     */
    private val `_lambda$_1478848234`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1478848234,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1478848234$lambda$28`
    ) as Function2<Composer, Int, Unit>
    private val `lambda$1251023913`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1251023913,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1251023913$lambda$29`).slot()
    private val `lambda$1716556114`: Function2<Composer, Int, Unit> = composableLambdaInstance(1716556114,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1716556114$lambda$30`) as Function2<Composer, Int, Unit>
    private val `_lambda$_755457375`: Function2<Composer, Int, Unit> = composableLambdaInstance(-755457375,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__755457375$lambda$31`) as Function2<Composer, Int, Unit>
    /**
     * The scope here is LazyItemScope, so the getter yields a LazyItemScope extension that a lazy
     * list can take as item content. The body draws the empty-state panel.
     */
    private val `_lambda$_206110915`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-206110915,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__206110915$lambda$45`).slot()
    /**
     * Also a LazyItemScope slot, so its getter too can go straight into a lazy list item.
     */
    private val `_lambda$_552600456`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-552600456,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__552600456$lambda$46`).slot()
    /**
     * Coil's loading slot passes both the SubcomposeAsyncImageScope and the Loading state. That
     * widens the shape to Function4: scope, state, Composer, Int.
     */
    private val `lambda$3887013`: Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit> = composableLambdaInstance(3887013,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_3887013$lambda$48`).slot()
    /**
     * Error counterpart of the loading field above. Its body ignores the Error state and always
     * shows the same message, whatever caused the failure.
     */
    private val `_lambda$_1388621989`: Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Error, Composer, Int, Unit> = composableLambdaInstance(-1388621989,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__1388621989$lambda$50`).slot()
    /**
     * Row content for a save button; the body is a single floppy-disk emoji drawn as Text, not an
     * icon resource.
     */
    private val `_lambda$_1348009614`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1348009614,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1348009614$lambda$51`
    ).slot()
    /**
     * This Error slot and the 849997229 Loading slot form a second pair beside 3887013 and
     * -1388621989, and the two pairs draw their placeholders differently.
     */
    private val `lambda$431444919`: Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Error, Composer, Int, Unit> = composableLambdaInstance(431444919,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_431444919$lambda$87`).slot()
    /**
     * Its body hands scope and state on to imageLoadingPlaceholder instead of drawing here, so
     * changes to that look belong in imageLoadingPlaceholder.
     */
    private val `lambda$849997229`: Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit> = composableLambdaInstance(849997229,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_849997229$lambda$86`).slot()

    // The bodies behind the keys. Each takes its scope as a plain parameter, the form that
    // composableLambdaInstance accepts as a block reference.
    @Composable
    fun `lambda__1069962773$lambda$0`(scope: RowScope) = with(StartScreenLabels) { scope.retryButtonLabel() }

    /**
     * The call runs inside with(StartScreenLabels), so StartScreenLabels is an implicit receiver
     * while scope.gotItButtonLabel() is resolved, the same way as retryButtonLabel above.
     */
    @Composable
    fun `lambda_1434332524$lambda$1`(scope: RowScope) = with(StartScreenLabels) { scope.gotItButtonLabel() }

    /**
     * No receiver is involved, so the title is called directly on StartScreenLabels, and the body
     * matches a Function2 field.
     */
    @Composable
    fun `lambda__1675054203$lambda$2`() = StartScreenLabels.privacyPolicyTitle()

    @Composable
    fun `lambda_1421177828$lambda$4`() = StartScreenLabels.privacyPolicyText()

    // Labels of the start, login, recovery, profile and settings screens, in field order.
    @Composable fun `lambda_1451629595$lambda$5`(scope: RowScope) = scope.loginButton()
    /**
     * Each one-line body below passes its RowScope, when it has one, as the receiver of the label
     * call; bodies without a parameter feed the Function2 fields.
     */
    @Composable fun `lambda_1444181444$lambda$6`(scope: RowScope) = scope.registerButton()
    @Composable fun `lambda__2026932610$lambda$7`() = emailLabel()
    @Composable fun `lambda_29879733$lambda$8`() = passwordLabel()
    /**
     * Each screen has its own back label as a separate function (registration, login, recovery,
     * new password, profile), each with its own field and key rather than one shared lambda.
     */
    @Composable fun `lambda__2066948085$lambda$9`(scope: RowScope) = scope.backFromRegistration()
    @Composable fun `lambda__1807982268$lambda$10`() = lenonIdLabel()
    @Composable fun `lambda_2078322221$lambda$11`() = loginPasswordLabel()
    @Composable fun `lambda_1157422657$lambda$12`(scope: RowScope) = scope.forgotPasswordLink()
    @Composable fun `lambda__616598354$lambda$13`(scope: RowScope) = scope.loginAction()
    @Composable fun `lambda_241995543$lambda$14`(scope: RowScope) = scope.backFromLogin()
    /**
     * emailFieldLabel is a different function from emailLabel at -2026932610, and each is bound to
     * its own key.
     */
    @Composable fun `lambda__972749843$lambda$15`() = emailFieldLabel()
    @Composable fun `lambda_1659629251$lambda$16`(scope: RowScope) = scope.sendEmailButton()
    @Composable fun `lambda__557368326$lambda$17`(scope: RowScope) = scope.backFromForgotPassword()
    @Composable fun `lambda__1779722023$lambda$18`() = newPasswordLabel()
    @Composable fun `lambda_1759513602$lambda$19`() = repeatPasswordLabel()
    @Composable fun `lambda_1922072259$lambda$20`(scope: RowScope) = scope.savePasswordButton()
    @Composable fun `lambda__1344069780$lambda$21`(scope: RowScope) = scope.backFromNewPassword()
    @Composable fun `lambda_1418085871$lambda$22`() = nicknameLabel()
    @Composable fun `lambda_185213180$lambda$23`(scope: RowScope) = scope.backFromProfile()
    @Composable fun `lambda_1751620716$lambda$24`(scope: RowScope) = scope.profileSettingsButton()
    /**
     * From here to LenonIdText the called names are capitalized, but they are invoked the same
     * way: RowScope bodies through scope, the rest directly.
     */
    @Composable fun `lambda__1328778077$lambda$25`(scope: RowScope) = scope.PremiumLenonText()
    @Composable fun `lambda_166189282$lambda$26`(scope: RowScope) = scope.ExitAccountText()
    @Composable fun `lambda__2052271207$lambda$27`(scope: RowScope) = scope.BackText()
    @Composable fun `lambda__1478848234$lambda$28`() = NicknameText()
    @Composable fun `lambda_1251023913$lambda$29`(scope: RowScope) = scope.BackButtonText()
    /**
     * FindByLenonIdText and LenonIdText are both slots with no arguments, typed as Function2 in
     * their fields.
     */
    @Composable fun `lambda_1716556114$lambda$30`() = FindByLenonIdText()
    @Composable fun `lambda__755457375$lambda$31`() = LenonIdText()

    // Composable lambdas for the empty-state block, spacer, image loading and error
    // states, and the save button icon.
    @Composable
    fun `lambda__206110915$lambda$45`(scope: LazyItemScope) {
        // Modifier order decides the layout. The 32 dp top padding comes before clip and
        // background, so it is empty space above the rounded panel. The 20 and 24 dp padding comes
        // after, so it insets the text inside the coloured area. The title therefore starts 20 dp
        // from the panel's left edge and 32 + 24 = 56 dp below the item's top.
        Box(
            modifier = Modifier.fillMaxWidth()
                .padding(top = 32.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(LenonPanel)
                .padding(horizontal = 20.dp, vertical = 24.dp),
        ) {
            // The scope parameter is unused. The Column stacks a title, a 6 dp gap and a hint,
            // with no width limits of its own, so long text wraps within the panel's inner width.
            Column {
                // Literal text rather than a string resource, so it is shown as written whatever
                // the device locale.
                Text("Пока пусто", color = LenonTextPrimary, style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(6.dp))
                // The secondary colour and bodyMedium set this hint apart from the titleMedium
                // heading above it.
                Text(
                    "Найди пользователя, создай Кооператив или Эфир через кнопку +",
                    color = LenonTextSecondary,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }

    /**
     * The scope is unused; this item only adds 18 dp of vertical space between list entries.
     */
    @Composable
    fun `lambda__552600456$lambda$46`(scope: LazyItemScope) { Spacer(Modifier.height(18.dp)) }

    /**
     * The Loading state is ignored; whatever its details, the slot shows an indeterminate spinner.
     */
    @Composable
    fun `lambda_3887013$lambda$48`(scope: SubcomposeAsyncImageScope, it: AsyncImagePainter.State.Loading) {
        // fillMaxSize plus centre alignment places the spinner in the middle of whatever bounds
        // the image slot gives it.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }

    /**
     * Any failure shows the same message, because the Error state is not inspected.
     */
    @Composable
    fun `lambda__1388621989$lambda$50`(scope: SubcomposeAsyncImageScope, it: AsyncImagePainter.State.Error) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // Color.White is fixed rather than taken from the theme, and no background is drawn
            // here, so the text relies on what lies behind the image slot.
            Text("Фото не загрузилось", color = Color.White, style = MaterialTheme.typography.titleMedium)
        }
    }

    /**
     * The scope is unused; the glyph is plain Text, so it takes the surrounding text style.
     */
    @Composable
    fun `lambda__1348009614$lambda$51`(scope: RowScope) { Text("💾") }

    // The loading placeholder of DialogLabels.kt.
    @Composable
    fun `lambda_849997229$lambda$86`(scope: SubcomposeAsyncImageScope, it: AsyncImagePainter.State.Loading) = imageLoadingPlaceholder(scope, it)

    // Placeholder shown when the photo could not be loaded.
    @Composable
    @JvmStatic
    fun `lambda_431444919$lambda$87`(scope: SubcomposeAsyncImageScope, it: AsyncImagePainter.State.Error) {
        // widthIn and heightIn set only maximum sizes, so the box wraps its text up to those
        // limits. Inside a 400 by 300 dp slot, for example, it is at most 260 by 220 dp. The clip
        // rounds the corners by 14 dp before the background is painted.
        Box(
            modifier = Modifier
                .widthIn(max = 260.dp)
                .heightIn(max = 220.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(LenonPanelSoft),
            contentAlignment = Alignment.Center
        ) {
            // The message is written as Unicode escapes rather than a plain literal. It uses
            // LenonTextPrimary and bodyMedium, not the white titleMedium of the other error
            // placeholder.
            Text(
                text = "\u0424\u043e\u0442\u043e \u043d\u0435 \u0437\u0430\u0433\u0440\u0443\u0437\u0438\u043b\u043e\u0441\u044c",
                color = LenonTextPrimary,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }

    /**
     * Each getter returns the one shared instance held in this object. Repeated calls hand back
     * the identical lambda, which lets the runtime skip content whose lambda argument has not
     * changed. They are typed as composable functions, so a screen passes one straight into a
     * slot; casting one there would fail at run time like the checked casts above.
     */
    fun `getLambda$_1069962773$app`(): @Composable RowScope.() -> Unit = `_lambda$_1069962773`.slot()

    /**
     * Getters for negative keys come first, then those for positive keys. Within each group they
     * are ordered by their digits read as text, not by value or by field order.
     */
    fun `getLambda$_1328778077$app`(): @Composable RowScope.() -> Unit = `_lambda$_1328778077`.slot()

    fun `getLambda$_1344069780$app`(): @Composable RowScope.() -> Unit = `_lambda$_1344069780`.slot()

    fun `getLambda$_1348009614$app`(): @Composable RowScope.() -> Unit = `_lambda$_1348009614`.slot()

    /**
     * This type adds the Error state as a parameter after the SubcomposeAsyncImageScope receiver,
     * matching Coil's error slot, which is why its field is a Function4.
     */
    fun `getLambda$_1388621989$app`(): @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = `_lambda$_1388621989`.slot()

    fun `getLambda$_1478848234$app`(): @Composable () -> Unit = `_lambda$_1478848234`.slot()

    fun `getLambda$_1675054203$app`(): @Composable () -> Unit = `_lambda$_1675054203`.slot()

    fun `getLambda$_1779722023$app`(): @Composable () -> Unit = `_lambda$_1779722023`.slot()

    fun `getLambda$_1807982268$app`(): @Composable () -> Unit = `_lambda$_1807982268`.slot()

    fun `getLambda$_2026932610$app`(): @Composable () -> Unit = `_lambda$_2026932610`.slot()

    /**
     * Text order puts _2052271207 before _206110915: the fourth characters compare 5 against 6,
     * even though the second number is far smaller.
     */
    fun `getLambda$_2052271207$app`(): @Composable RowScope.() -> Unit = `_lambda$_2052271207`.slot()

    /**
     * This getter and _552600456 are the only ones with a LazyItemScope receiver.
     */
    fun `getLambda$_206110915$app`(): @Composable LazyItemScope.() -> Unit = `_lambda$_206110915`.slot()

    fun `getLambda$_2066948085$app`(): @Composable RowScope.() -> Unit = `_lambda$_2066948085`.slot()

    fun `getLambda$_552600456$app`(): @Composable LazyItemScope.() -> Unit = `_lambda$_552600456`.slot()

    fun `getLambda$_557368326$app`(): @Composable RowScope.() -> Unit = `_lambda$_557368326`.slot()

    fun `getLambda$_616598354$app`(): @Composable RowScope.() -> Unit = `_lambda$_616598354`.slot()

    fun `getLambda$_755457375$app`(): @Composable () -> Unit = `_lambda$_755457375`.slot()

    fun `getLambda$_972749843$app`(): @Composable () -> Unit = `_lambda$_972749843`.slot()

    /**
     * First getter for a positive key. From here the names carry no underscore, matching the
     * fields named lambda$ without the leading underscore.
     */
    fun `getLambda$1157422657$app`(): @Composable RowScope.() -> Unit = `lambda$1157422657`.slot()

    fun `getLambda$1251023913$app`(): @Composable RowScope.() -> Unit = `lambda$1251023913`.slot()

    fun `getLambda$1418085871$app`(): @Composable () -> Unit = `lambda$1418085871`.slot()

    fun `getLambda$1421177828$app`(): @Composable () -> Unit = `lambda$1421177828`.slot()

    fun `getLambda$1434332524$app`(): @Composable RowScope.() -> Unit = `lambda$1434332524`.slot()

    fun `getLambda$1444181444$app`(): @Composable RowScope.() -> Unit = `lambda$1444181444`.slot()

    fun `getLambda$1451629595$app`(): @Composable RowScope.() -> Unit = `lambda$1451629595`.slot()

    fun `getLambda$1659629251$app`(): @Composable RowScope.() -> Unit = `lambda$1659629251`.slot()

    fun `getLambda$166189282$app`(): @Composable RowScope.() -> Unit = `lambda$166189282`.slot()

    fun `getLambda$1716556114$app`(): @Composable () -> Unit = `lambda$1716556114`.slot()

    fun `getLambda$1751620716$app`(): @Composable RowScope.() -> Unit = `lambda$1751620716`.slot()

    fun `getLambda$1759513602$app`(): @Composable () -> Unit = `lambda$1759513602`.slot()

    fun `getLambda$185213180$app`(): @Composable RowScope.() -> Unit = `lambda$185213180`.slot()

    fun `getLambda$1922072259$app`(): @Composable RowScope.() -> Unit = `lambda$1922072259`.slot()

    fun `getLambda$2078322221$app`(): @Composable () -> Unit = `lambda$2078322221`.slot()

    fun `getLambda$241995543$app`(): @Composable RowScope.() -> Unit = `lambda$241995543`.slot()

    fun `getLambda$29879733$app`(): @Composable () -> Unit = `lambda$29879733`.slot()

    /**
     * Typed for Coil's loading slot. The Loading state is passed through to the body, which
     * ignores it.
     */
    fun `getLambda$3887013$app`(): @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = `lambda$3887013`.slot()

    /**
     * Both Error getters share one type, so either can be passed to an error slot. They differ
     * only in the placeholder they draw.
     */
    fun `getLambda$431444919$app`(): @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit = `lambda$431444919`.slot()

    /**
     * Its body delegates to imageLoadingPlaceholder, so this getter and the 3887013 one can show
     * different loading views for the same slot type.
     */
    fun `getLambda$849997229$app`(): @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit = `lambda$849997229`.slot()
}
