package com.example.lenon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/*
 * Singleton holder for the composable lambdas of MainActivity, with getters for each of them
 * and the body shown when a photo fails to load.
 */
@Suppress("ktlint:standard:function-naming", "UNCHECKED_CAST")
object `ComposableSingletons$MainActivityKt` {
    /**
     * Built once when the object is first used and shared by every caller, so the lambda is never
     * reallocated during recomposition. tracked = false is used because the block captures nothing
     * that could change between calls. The key identifies this lambda's group in the composition,
     * and each key in this object is distinct.
     */
    private val `_lambda$_1069962773`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1069962773,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1069962773$lambda$0`
    ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Same pattern without a receiver. Function2 takes only the Composer and the change flags, for
     * content slots that have no scope.
     */
    private val `_lambda$_1675054203`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1675054203,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1675054203$lambda$2`
    ) as Function2<Composer, Int, Unit>

    private val `_lambda$_1807982268`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1807982268,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1807982268$lambda$10`
    ) as Function2<Composer, Int, Unit>

    private val `_lambda$_1779722023`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1779722023,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1779722023$lambda$18`
    ) as Function2<Composer, Int, Unit>

    private val `_lambda$_1344069780`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1344069780,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1344069780$lambda$21`
    ) as Function3<RowScope, Composer, Int, Unit>

    private val `_lambda$_1328778077`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1328778077,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1328778077$lambda$25`
    ) as Function3<RowScope, Composer, Int, Unit>

    private val `_lambda$_1478848234`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1478848234,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1478848234$lambda$28`
    ) as Function2<Composer, Int, Unit>

    private val `_lambda$_1724770962`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1724770962,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1724770962$lambda$33`
    ) as Function3<RowScope, Composer, Int, Unit>

    private val `_lambda$_1466437937`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1466437937,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1466437937$lambda$39`
    ) as Function2<Composer, Int, Unit>

    private val `_lambda$_1348009614`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1348009614,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1348009614$lambda$51`
    ) as Function3<RowScope, Composer, Int, Unit>

    private val `_lambda$_137144053`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -137144053,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__137144053$lambda$60`
    ) as Function2<Composer, Int, Unit>

    private val `_lambda$_1039483591`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1039483591,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1039483591$lambda$62`
    ) as Function3<RowScope, Composer, Int, Unit>

    private val `_lambda$_1760730060`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1760730060,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1760730060$lambda$73`
    ) as Function3<RowScope, Composer, Int, Unit>

    private val `_lambda$_1315630811`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1315630811,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1315630811$lambda$74`
    ) as Function3<RowScope, Composer, Int, Unit>

    private val `_lambda$_1622096917`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1622096917,
        tracked = false,
        block = `ComposableSingletons$MainActivityKt`::`lambda__1622096917$lambda$76`
    ) as Function3<RowScope, Composer, Int, Unit>

    // Placeholder shown when the photo could not be loaded.
    @Composable
    @JvmStatic
    fun SubcomposeAsyncImageScope.`lambda_431444919$lambda$87`(it: AsyncImagePainter.State.Error) {
        // The modifier order matters. widthIn and heightIn only cap the size, so the box shrinks
        // to fit the text and never grows past 260 by 220 dp. clip comes before background so the
        // fill follows the 14 dp rounded corners; the other way round, square corners would be
        // painted.
        Box(
            modifier = Modifier
                .widthIn(max = 260.dp)
                .heightIn(max = 220.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(LenonPanelSoft),
            contentAlignment = Alignment.Center
        ) {
            // The message is the same for every failure, because nothing from the error state is
            // read. Color and style come from the app palette and the Material theme, so a theme
            // change restyles this placeholder too.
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
     * changed.
     */
    fun `getLambda$_1039483591$app`(): Function3<RowScope, Composer, Int, Unit> = `_lambda$_1039483591`

    fun `getLambda$_1069962773$app`(): Function3<RowScope, Composer, Int, Unit> = `_lambda$_1069962773`

    fun `getLambda$_1315630811$app`(): Function3<RowScope, Composer, Int, Unit> = `_lambda$_1315630811`

    fun `getLambda$_1328778077$app`(): Function3<RowScope, Composer, Int, Unit> = `_lambda$_1328778077`

    fun `getLambda$_1344069780$app`(): Function3<RowScope, Composer, Int, Unit> = `_lambda$_1344069780`

    fun `getLambda$_1348009614$app`(): Function3<RowScope, Composer, Int, Unit> = `_lambda$_1348009614`

    fun `getLambda$_137144053$app`(): Function2<Composer, Int, Unit> = `_lambda$_137144053`

    /**
     * Function4 adds the SubcomposeAsyncImageScope receiver and the painter state to the Composer
     * and flags. This matches the shape Coil's SubcomposeAsyncImage expects for its error slot.
     */
    fun `getLambda$_1388621989$app`(): Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Error, Composer, Int, Unit> = `_lambda$_1388621989`

    fun `getLambda$_1466437937$app`(): Function2<Composer, Int, Unit> = `_lambda$_1466437937`

    fun `getLambda$_1478848234$app`(): Function2<Composer, Int, Unit> = `_lambda$_1478848234`

    fun `getLambda$_1622096917$app`(): Function3<RowScope, Composer, Int, Unit> = `_lambda$_1622096917`

    fun `getLambda$_1675054203$app`(): Function2<Composer, Int, Unit> = `_lambda$_1675054203`

    fun `getLambda$_1724770962$app`(): Function3<RowScope, Composer, Int, Unit> = `_lambda$_1724770962`

    fun `getLambda$_1760730060$app`(): Function3<RowScope, Composer, Int, Unit> = `_lambda$_1760730060`

    fun `getLambda$_1779722023$app`(): Function2<Composer, Int, Unit> = `_lambda$_1779722023`

    fun `getLambda$_1807982268$app`(): Function2<Composer, Int, Unit> = `_lambda$_1807982268`

    fun `getLambda$_1843990947$app`(): Function2<Composer, Int, Unit> = `_lambda$_1843990947`

    fun `getLambda$_1992685224$app`(): Function3<RowScope, Composer, Int, Unit> = `_lambda$_1992685224`

    fun `getLambda$_2026932610$app`(): Function2<Composer, Int, Unit> = `_lambda$_2026932610`

    fun `getLambda$_2052271207$app`(): Function3<RowScope, Composer, Int, Unit> = `_lambda$_2052271207`

    /**
     * LazyItemScope receivers are for item content inside a lazy list, as opposed to the RowScope
     * receivers used elsewhere here.
     */
    fun `getLambda$_206110915$app`(): Function3<LazyItemScope, Composer, Int, Unit> = `_lambda$_206110915`

    fun `getLambda$_2066948085$app`(): Function3<RowScope, Composer, Int, Unit> = `_lambda$_2066948085`

    fun `getLambda$_222601423$app`(): Function3<RowScope, Composer, Int, Unit> = `_lambda$_222601423`

    fun `getLambda$_257195698$app`(): Function2<Composer, Int, Unit> = `_lambda$_257195698`

    fun `getLambda$_283925399$app`(): Function2<Composer, Int, Unit> = `_lambda$_283925399`

    fun `getLambda$_542344187$app`(): Function3<RowScope, Composer, Int, Unit> = `_lambda$_542344187`

    fun `getLambda$_552600456$app`(): Function3<LazyItemScope, Composer, Int, Unit> = `_lambda$_552600456`

    fun `getLambda$_557368326$app`(): Function3<RowScope, Composer, Int, Unit> = `_lambda$_557368326`

    fun `getLambda$_616598354$app`(): Function3<RowScope, Composer, Int, Unit> = `_lambda$_616598354`

    fun `getLambda$_640932175$app`(): Function3<RowScope, Composer, Int, Unit> = `_lambda$_640932175`

    fun `getLambda$_667079999$app`(): Function3<RowScope, Composer, Int, Unit> = `_lambda$_667079999`

    fun `getLambda$_755457375$app`(): Function2<Composer, Int, Unit> = `_lambda$_755457375`

    fun `getLambda$_764563409$app`(): Function2<Composer, Int, Unit> = `_lambda$_764563409`

    fun `getLambda$_790873365$app`(): Function3<RowScope, Composer, Int, Unit> = `_lambda$_790873365`

    fun `getLambda$_821981942$app`(): Function2<Composer, Int, Unit> = `_lambda$_821981942`

    fun `getLambda$_908777312$app`(): Function3<RowScope, Composer, Int, Unit> = `_lambda$_908777312`

    fun `getLambda$_972749843$app`(): Function2<Composer, Int, Unit> = `_lambda$_972749843`

    fun `getLambda$1151036808$app`(): Function2<Composer, Int, Unit> = `lambda$1151036808`

    fun `getLambda$1157422657$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$1157422657`

    fun `getLambda$1236433852$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$1236433852`

    fun `getLambda$1242490649$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$1242490649`

    fun `getLambda$1251023913$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$1251023913`

    fun `getLambda$1330670049$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$1330670049`

    fun `getLambda$1360954095$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$1360954095`

    fun `getLambda$1418085871$app`(): Function2<Composer, Int, Unit> = `lambda$1418085871`

    fun `getLambda$1421177828$app`(): Function2<Composer, Int, Unit> = `lambda$1421177828`

    fun `getLambda$1434332524$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$1434332524`

    fun `getLambda$1444181444$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$1444181444`

    fun `getLambda$1451629595$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$1451629595`

    fun `getLambda$1473940393$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$1473940393`

    fun `getLambda$151711856$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$151711856`

    fun `getLambda$1532891952$app`(): Function2<Composer, Int, Unit> = `lambda$1532891952`

    fun `getLambda$1568567275$app`(): Function2<Composer, Int, Unit> = `lambda$1568567275`

    fun `getLambda$1568732207$app`(): Function2<Composer, Int, Unit> = `lambda$1568732207`

    fun `getLambda$1596893563$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$1596893563`

    fun `getLambda$1619312602$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$1619312602`

    fun `getLambda$1659629251$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$1659629251`

    fun `getLambda$166189282$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$166189282`

    fun `getLambda$1709269990$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$1709269990`

    fun `getLambda$1716556114$app`(): Function2<Composer, Int, Unit> = `lambda$1716556114`

    fun `getLambda$1751620716$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$1751620716`

    fun `getLambda$1759513602$app`(): Function2<Composer, Int, Unit> = `lambda$1759513602`

    fun `getLambda$1770626233$app`(): Function2<Composer, Int, Unit> = `lambda$1770626233`

    fun `getLambda$1798013458$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$1798013458`

    fun `getLambda$185213180$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$185213180`

    fun `getLambda$1867776474$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$1867776474`

    fun `getLambda$1921572999$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$1921572999`

    fun `getLambda$1922072259$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$1922072259`

    fun `getLambda$2025205550$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$2025205550`

    fun `getLambda$2078322221$app`(): Function2<Composer, Int, Unit> = `lambda$2078322221`

    fun `getLambda$241995543$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$241995543`

    fun `getLambda$29879733$app`(): Function2<Composer, Int, Unit> = `lambda$29879733`

    fun `getLambda$387260297$app`(): Function2<Composer, Int, Unit> = `lambda$387260297`

    /**
     * Loading-slot lambda. It receives AsyncImagePainter.State.Loading, so Coil calls it only
     * while the image request is in progress.
     */
    fun `getLambda$3887013$app`(): Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit> = `lambda$3887013`

    /**
     * Error-slot lambda for SubcomposeAsyncImage. Its typed parameter is State.Error, so Coil
     * calls it only after the request has failed.
     */
    fun `getLambda$431444919$app`(): Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Error, Composer, Int, Unit> = `lambda$431444919`

    fun `getLambda$568310064$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$568310064`

    fun `getLambda$669276234$app`(): Function2<Composer, Int, Unit> = `lambda$669276234`

    fun `getLambda$721714168$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$721714168`

    fun `getLambda$723561398$app`(): Function2<Composer, Int, Unit> = `lambda$723561398`

    fun `getLambda$849997229$app`(): Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit> = `lambda$849997229`

    fun `getLambda$874846032$app`(): Function3<RowScope, Composer, Int, Unit> = `lambda$874846032`
}
