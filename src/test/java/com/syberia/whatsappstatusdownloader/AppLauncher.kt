/*
 * Runs the whole app once under Robolectric with native drawing. It places optional status files,
 * grants the storage permissions and opens the splash. It then follows the splash to the screen it
 * starts and prints how many items each source list holds. Last, it draws that screen into
 * target/screen.png.
 */
package com.syberia.whatsappstatusdownloader

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.syberia.whatsappstatusdownloader.activities.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app on request only (its name is outside Surefire's test patterns):
 * mvn test -Dtest=AppLauncher [-Dstatuses=DIR]. The files of DIR become the device's statuses.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        // Overwrite is on, so a second run replaces the files copied by an earlier one.
        System.getProperty("statuses")?.let { File(it).copyRecursively(File(Environment.getExternalStorageDirectory(), STATUSES), true) }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Two seconds of virtual time let the splash's delayed start run, so its intent is ready
        // to read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val intent = shadowOf(splash).nextStartedActivity
        // The class named in the splash's intent picks the screen, so the launcher goes wherever
        // the splash went, home or the permission screen.
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        println("Screen opened: ${screen.javaClass.simpleName}")
        if (screen is FragmentActivity) {
            for (srcType in listOf("home", "business", "saved")) {
                // A list with no adapter yet counts as 0.
                val counts = listOf("image", "video").map { statusList(screen, srcType, it).rows.adapter?.itemCount ?: 0 }
                println("$srcType list: ${counts[0]} images, ${counts[1]} videos")
            }
        }

        Thread.sleep(1000) // Glide decodes the thumbnails on its own threads
        shadowOf(Looper.getMainLooper()).idle()
        val decor = screen.window.decorView
        // createBitmap rejects a zero width or height, so this depends on setup having laid out
        // the window.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture of the screen: target/screen.png")
    }
}
