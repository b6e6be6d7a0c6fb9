/*
 * Robolectric tests of the launch path. The splash waits two seconds and then opens HomeActivity
 * when storage permission is held, or the permission screen when it is not. The permission screen
 * ignores a denial and moves on after a grant. While offline the splash shows a no-internet panel
 * and goes nowhere, until Try again is tapped with a network back.
 */
package com.syberia.whatsappstatusdownloader

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.syberia.whatsappstatusdownloader.activities.AppPermissionActivity
import com.syberia.whatsappstatusdownloader.activities.HomeActivity
import com.syberia.whatsappstatusdownloader.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Two seconds of virtual time cover the splash's delay, so the next started activity can be
     * read right after.
     */
    private fun launchSplash(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return splash
    }

    @Test
    fun splashWithStoragePermissionOpensHomeAfterTheDelay() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // After 1900 ms nothing has started. Another 100 ms, for 2000 in all, starts HomeActivity,
        // which pins the delay at two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutPermissionThePermissionScreenOpensHomeOnlyOnGrant() {
        // No permission is granted in this test, so the splash sends the user to
        // AppPermissionActivity.
        val splash = launchSplash()
        assertEquals(AppPermissionActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)

        // The permission screen is built without the splash's intent, since its onCreate reads no
        // extras.
        val screen = Robolectric.buildActivity(AppPermissionActivity::class.java).setup().get()
        screen.findViewById<AppCompatButton>(R.id.btnAllow).performClick()
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(screen).lastRequestedPermission.requestedPermissions[0])
        // Reading this entry here keeps the assertNull further down from finding it.
        shadowOf(screen).nextStartedActivity // the system's permission dialog
        val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The results go straight to the callback, with the request code 101 the screen sends.
        screen.onRequestPermissionsResult(101, permissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertNull(shadowOf(screen).nextStartedActivity)
        // After a denial nothing starts and the screen stays open, so Allow can be tapped again.
        assertFalse(screen.isFinishing)
        screen.onRequestPermissionsResult(101, permissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(HomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun offlineShowsTheNoInternetPanelAndTryAgainGoesOnOnceOnline() {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connectivity = shadowOf(manager)
        // The default network is kept so the test can go online again later.
        val online = manager.activeNetworkInfo
        // An active network that is not connected makes isInternetAvailable return false.
        connectivity.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED))
        val splash = launchSplash()
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.clNoInternet).visibility)
        // Even after the two seconds, the splash starts nothing while offline.
        assertNull(shadowOf(splash).nextStartedActivity)

        connectivity.setActiveNetworkInfo(online)
        // With the network back, the tap hides the panel at once. The next screen still waits for
        // the two-second delay.
        splash.findViewById<View>(R.id.btnTryAgain).performClick()
        assertEquals(View.GONE, splash.findViewById<View>(R.id.clNoInternet).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // No permission was granted in this test, so after the delay the splash opens the
        // permission screen.
        assertEquals(AppPermissionActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
