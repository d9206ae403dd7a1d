package com.example.lenon

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

// Holds the composable lambda instances of MainActivity; each is keyed by its compose group key.
object `ComposableSingletons$MainActivityKt` {
    /**
     * Every field here is built once, when the object is first touched, and none reads another, so
     * the declaration order can change freely. The first argument is the group key; the field name
     * drops its sign, so this key is -1069962773 while the field is lambda_1069962773 and the
     * method name carries a double underscore in place of the minus. Changing a key gives the
     * content a new group identity, so anything remembered inside it would be discarded on the
     * next recomposition.
     */
    private val lambda_1069962773: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1069962773,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__1069962773$lambda$0`) as Function3<RowScope, Composer, Int, Unit>
    /**
     * This key is positive, so the field, the key and the method name share the same digits,
     * 1434332524, with no extra underscore.
     */
    private val lambda_1434332524: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1434332524,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1434332524$lambda$1`) as Function3<RowScope, Composer, Int, Unit>
    /**
     * This is the two-parameter form, with no receiver scope and only Composer plus the change
     * flags. It fits any slot typed as a plain composable () -> Unit rather than one that runs
     * inside a Row.
     */
    private val lambda_1675054203: Function2<Composer, Int, Unit> = composableLambdaInstance(-1675054203,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__1675054203$lambda$2`) as Function2<Composer, Int, Unit>
    private val lambda_1421177828: Function2<Composer, Int, Unit> = composableLambdaInstance(1421177828,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1421177828$lambda$4`) as Function2<Composer, Int, Unit>
    private val lambda_1451629595: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1451629595,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1451629595$lambda$5`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1444181444: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1444181444,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1444181444$lambda$6`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_2026932610: Function2<Composer, Int, Unit> = composableLambdaInstance(-2026932610,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__2026932610$lambda$7`) as Function2<Composer, Int, Unit>
    /**
     * The key keeps its full value even when short: 29879733 is passed as is, not padded or
     * rescaled, and that number alone is what identifies the group.
     */
    private val lambda_29879733: Function2<Composer, Int, Unit> = composableLambdaInstance(29879733,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_29879733$lambda$8`) as Function2<Composer, Int, Unit>
    private val lambda_2066948085: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-2066948085,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__2066948085$lambda$9`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1807982268: Function2<Composer, Int, Unit> = composableLambdaInstance(-1807982268,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__1807982268$lambda$10`) as Function2<Composer, Int, Unit>
    private val lambda_2078322221: Function2<Composer, Int, Unit> = composableLambdaInstance(2078322221,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_2078322221$lambda$11`) as Function2<Composer, Int, Unit>
    private val lambda_1157422657: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1157422657,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1157422657$lambda$12`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_616598354: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-616598354,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__616598354$lambda$13`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_241995543: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(241995543,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_241995543$lambda$14`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_972749843: Function2<Composer, Int, Unit> = composableLambdaInstance(-972749843,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__972749843$lambda$15`) as Function2<Composer, Int, Unit>
    private val lambda_1659629251: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1659629251,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1659629251$lambda$16`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_557368326: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-557368326,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__557368326$lambda$17`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1779722023: Function2<Composer, Int, Unit> = composableLambdaInstance(-1779722023,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__1779722023$lambda$18`) as Function2<Composer, Int, Unit>
    private val lambda_1759513602: Function2<Composer, Int, Unit> = composableLambdaInstance(1759513602,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1759513602$lambda$19`) as Function2<Composer, Int, Unit>
    private val lambda_1922072259: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1922072259,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1922072259$lambda$20`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1344069780: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1344069780,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__1344069780$lambda$21`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1418085871: Function2<Composer, Int, Unit> = composableLambdaInstance(1418085871,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1418085871$lambda$22`) as Function2<Composer, Int, Unit>
    private val lambda_185213180: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(185213180,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_185213180$lambda$23`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1751620716: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1751620716,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1751620716$lambda$24`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1328778077: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1328778077,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__1328778077$lambda$25`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_166189282: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(166189282,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_166189282$lambda$26`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_2052271207: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-2052271207,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__2052271207$lambda$27`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1478848234: Function2<Composer, Int, Unit> = composableLambdaInstance(-1478848234,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__1478848234$lambda$28`) as Function2<Composer, Int, Unit>
    private val lambda_1251023913: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1251023913,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1251023913$lambda$29`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1716556114: Function2<Composer, Int, Unit> = composableLambdaInstance(1716556114,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1716556114$lambda$30`) as Function2<Composer, Int, Unit>
    private val lambda_755457375: Function2<Composer, Int, Unit> = composableLambdaInstance(-755457375,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__755457375$lambda$31`) as Function2<Composer, Int, Unit>
    private val lambda_568310064: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(568310064,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_568310064$lambda$32`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1724770962: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1724770962,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__1724770962$lambda$33`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_387260297: Function2<Composer, Int, Unit> = composableLambdaInstance(387260297,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_387260297$lambda$34`) as Function2<Composer, Int, Unit>
    private val lambda_257195698: Function2<Composer, Int, Unit> = composableLambdaInstance(-257195698,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__257195698$lambda$35`) as Function2<Composer, Int, Unit>
    private val lambda_640932175: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-640932175,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__640932175$lambda$36`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1360954095: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1360954095,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1360954095$lambda$37`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_821981942: Function2<Composer, Int, Unit> = composableLambdaInstance(-821981942,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__821981942$lambda$38`) as Function2<Composer, Int, Unit>
    private val lambda_1466437937: Function2<Composer, Int, Unit> = composableLambdaInstance(-1466437937,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__1466437937$lambda$39`) as Function2<Composer, Int, Unit>
    private val lambda_151711856: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(151711856,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_151711856$lambda$40`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1843990947: Function2<Composer, Int, Unit> = composableLambdaInstance(-1843990947,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__1843990947$lambda$41`) as Function2<Composer, Int, Unit>
    private val lambda_1151036808: Function2<Composer, Int, Unit> = composableLambdaInstance(1151036808,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1151036808$lambda$42`) as Function2<Composer, Int, Unit>
    /**
     * The receiver is LazyItemScope, so this body runs as the content of a lazy list item and can
     * use item-level modifiers such as fillParentMaxWidth. It cannot be passed where a RowScope
     * receiver is expected.
     */
    private val lambda_206110915: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-206110915,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__206110915$lambda$45`) as Function3<LazyItemScope, Composer, Int, Unit>
    /**
     * This has the same type as the field above but a different key, so the two item bodies remain
     * separate groups with separate remembered state even when both are composed in one list.
     */
    private val lambda_552600456: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(-552600456,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__552600456$lambda$46`) as Function3<LazyItemScope, Composer, Int, Unit>
    /**
     * The loading slot of Coil's SubcomposeAsyncImage takes four parameters: the
     * SubcomposeAsyncImageScope receiver, the AsyncImagePainter.State.Loading value, the Composer
     * and the change flags. It is subcomposed only while the painter's state is Loading and is
     * replaced once the request finishes.
     */
    private val lambda_3887013: Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit> = composableLambdaInstance(3887013,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_3887013$lambda$48`) as Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Loading, Composer, Int, Unit>
    /**
     * This is the error counterpart of the loading slot above, with the same arity but a
     * State.Error argument, which holds the failed result. It is composed in place of the image
     * only when the request fails.
     */
    private val lambda_1388621989: Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Error, Composer, Int, Unit> = composableLambdaInstance(-1388621989,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__1388621989$lambda$50`) as Function4<SubcomposeAsyncImageScope, AsyncImagePainter.State.Error, Composer, Int, Unit>
    /**
     * After the two image slots the fields return to the RowScope form, so these bodies can only
     * be passed to slots that invoke them inside a Row.
     */
    private val lambda_1348009614: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1348009614,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__1348009614$lambda$51`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1473940393: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1473940393,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1473940393$lambda$52`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1798013458: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1798013458,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1798013458$lambda$53`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_874846032: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(874846032,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_874846032$lambda$54`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1568567275: Function2<Composer, Int, Unit> = composableLambdaInstance(1568567275,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1568567275$lambda$55`) as Function2<Composer, Int, Unit>
    private val lambda_1532891952: Function2<Composer, Int, Unit> = composableLambdaInstance(1532891952,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1532891952$lambda$56`) as Function2<Composer, Int, Unit>
    private val lambda_1242490649: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1242490649,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1242490649$lambda$57`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1770626233: Function2<Composer, Int, Unit> = composableLambdaInstance(1770626233,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1770626233$lambda$58`) as Function2<Composer, Int, Unit>
    private val lambda_2025205550: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(2025205550,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_2025205550$lambda$59`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_137144053: Function2<Composer, Int, Unit> = composableLambdaInstance(-137144053,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__137144053$lambda$60`) as Function2<Composer, Int, Unit>
    private val lambda_1330670049: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1330670049,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1330670049$lambda$61`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1039483591: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1039483591,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__1039483591$lambda$62`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1596893563: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1596893563,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1596893563$lambda$63`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1236433852: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1236433852,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1236433852$lambda$64`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1992685224: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1992685224,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__1992685224$lambda$65`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1867776474: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1867776474,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1867776474$lambda$66`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_1709269990: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1709269990,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1709269990$lambda$67`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_222601423: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-222601423,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__222601423$lambda$68`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_764563409: Function2<Composer, Int, Unit> = composableLambdaInstance(-764563409,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__764563409$lambda$69`) as Function2<Composer, Int, Unit>
    private val lambda_1921572999: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(1921572999,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_1921572999$lambda$70`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_542344187: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-542344187,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__542344187$lambda$71`) as Function3<RowScope, Composer, Int, Unit>
    private val lambda_669276234: Function2<Composer, Int, Unit> = composableLambdaInstance(669276234,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda_669276234$lambda$72`) as Function2<Composer, Int, Unit>
    private val lambda_1760730060: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(-1760730060,
        false,
        `ComposableSingletons$MainActivityKt`::`lambda__1760730060$lambda$73`) as Function3<RowScope, Composer, Int, Unit>
}
