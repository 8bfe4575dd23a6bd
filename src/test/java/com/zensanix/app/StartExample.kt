package com.zensanix.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.zensanix.stubs.AndroidKeyStoreStandIn
import com.zensanix.stubs.ApiStandIn
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The start: the host launches the app against the API stand-in, shows what it reached and saves a picture. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartExample {
    @Test
    fun start() {
        println("API stand-in: " + ApiStandIn.start().url)
        // The provider must be added before the activity is built, because the app's encrypted
        // storage looks up "AndroidKeyStore".
        AndroidKeyStoreStandIn.install()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the main-looper work due within two seconds, so the start screen settles before it
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val root = activity.window.decorView
        texts(root).forEach { println(it) }
        // Native graphics mode makes draw produce real pixels, and the bitmap takes the laid-out
        // size of the decor view.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // mkdirs creates the target folder when it is missing, and the path is relative to the
        // working directory.
        val png = File("target/start.png").apply { parentFile.mkdirs() }
        // PNG is lossless, so Android ignores the quality of 100.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved " + png.absolutePath)
    }
}
