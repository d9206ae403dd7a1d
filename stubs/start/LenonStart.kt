/*
 * The start command's launcher, not a test: starts the Supabase stand-in, launches MainActivity under
 * Robolectric as the host starts it, prints the texts on the first screen and writes its screenshot.
 * Run from the README: mvn -q test -Dtest=LenonStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.example.lenon

import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import supabase.standin.SupabaseStandIn

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LenonStart {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            SupabaseStandIn(File("target/outbox")).start(54321)
        }
    }

    @Test
    fun start() {
        val hasText = SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)
        compose.waitUntil(15_000) { compose.onAllNodes(hasText, true).fetchSemanticsNodes().size >= 3 }
        compose.waitForIdle()
        val texts = compose.onAllNodes(hasText, true).fetchSemanticsNodes()
            .flatMap { it.config[SemanticsProperties.Text] }.map { it.text }
        println("Lenon start screen:")
        texts.forEach { println("  $it") }
        val bitmap = compose.onRoot().captureToImage().asAndroidBitmap()
        val image = BufferedImage(bitmap.width, bitmap.height, BufferedImage.TYPE_INT_ARGB)
        for (y in 0 until bitmap.height) for (x in 0 until bitmap.width) image.setRGB(x, y, bitmap.getPixel(x, y))
        val file = File("target/lenon-start.png")
        ImageIO.write(image, "png", file)
        println("Screenshot: ${file.absolutePath}")
    }
}
