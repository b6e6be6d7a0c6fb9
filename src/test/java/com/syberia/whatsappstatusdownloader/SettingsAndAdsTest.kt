/*
 * Robolectric tests of settings and ads. They check the defaults of the stored flags, the AppClass
 * ad states, and how the remote isFacebookAds setting that FireStoreController reads sets
 * IS_FACEBOOK and the stored flag. They also check banner and native loading for each network, and
 * that the shared interstitial loads through the splash and shows once Home opens. restoreDefaults
 * runs after each test because the stored key, IS_FACEBOOK and the firestore.dir property all
 * outlive a single test.
 */
package com.syberia.whatsappstatusdownloader

import android.Manifest
import android.os.Looper
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.syberia.whatsappstatusdownloader.activities.HomeActivity
import com.syberia.whatsappstatusdownloader.activities.SplashActivity
import com.syberia.whatsappstatusdownloader.adsmanager.AdManager
import com.syberia.whatsappstatusdownloader.adsmanager.FacebookInterstitialAds
import com.syberia.whatsappstatusdownloader.common.IS_FACEBOOK
import com.syberia.whatsappstatusdownloader.controllers.AppClass
import com.syberia.whatsappstatusdownloader.controllers.FireStoreController
import com.syberia.whatsappstatusdownloader.utils.StatusSaverSharedStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration
import com.facebook.ads.AdView as AudienceNetworkAdView
import com.google.android.gms.ads.AdView as MobileAdsView

@RunWith(RobolectricTestRunner::class)
class SettingsAndAdsTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun restoreDefaults() {
        // Removing the key, rather than saving true, brings back the read-with-no-key path that
        // the first test checks.
        StatusSaverSharedStorage.removeKey("isFacebookAds")
        IS_FACEBOOK = true
        System.clearProperty("firestore.dir")
    }

    @Test
    fun storedFlagsHaveDefaultsUntilSavedAndAgainOnceRemoved() {
        assertFalse(StatusSaverSharedStorage.hasKey("isFacebookAds"))
        // While the key is absent, getIsFacebookAds gives true and isReviewed gives false.
        assertTrue(StatusSaverSharedStorage.getIsFacebookAds())
        assertFalse(StatusSaverSharedStorage.isReviewed())
        StatusSaverSharedStorage.saveIsFacebookAdFlag(false)
        assertTrue(StatusSaverSharedStorage.hasKey("isFacebookAds"))
        assertFalse(StatusSaverSharedStorage.getIsFacebookAds())
        StatusSaverSharedStorage.removeKey("isFacebookAds")
        assertFalse(StatusSaverSharedStorage.hasKey("isFacebookAds"))
        assertTrue(StatusSaverSharedStorage.getIsFacebookAds())
    }

    @Test
    fun enableAdMovesDisabledToEnabledButLeavesBlocked() {
        // A disabled ad state goes back to enabled, but a blocked one stays not enabled after
        // enableAd.
        AppClass.disableAd()
        AppClass.enableAd()
        assertTrue(AppClass.isEnabled())
        AppClass.blockAd()
        AppClass.enableAd()
        assertFalse(AppClass.isEnabled())
    }

    /**
     * The old folder is deleted first, so with null json there is no configs file at all.
     * Otherwise the json goes to configs/configs.json and firestore.dir points at the folder.
     * Whatever getConfigs leaves in IS_FACEBOOK must match the stored flag.
     */
    private fun readRemoteSetting(json: String?): Boolean {
        val dir = File("target/firestore").apply { deleteRecursively() }
        if (json != null) File(dir, "configs").apply { mkdirs() }.resolve("configs.json").writeText(json)
        System.setProperty("firestore.dir", dir.absolutePath)
        // Starting each call from true shows what the setting alone changes.
        IS_FACEBOOK = true
        FireStoreController.getConfigs()
        // Idling runs any result posted to the main looper before the values are compared.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(IS_FACEBOOK, StatusSaverSharedStorage.getIsFacebookAds())
        return IS_FACEBOOK
    }

    @Test
    fun onlyABooleanRemoteSettingPicksTheAdNetwork() {
        assertTrue(readRemoteSetting(null))
        // A missing document, or a value that is the string "no", keeps true. Only the JSON
        // boolean false switches to Mobile Ads.
        assertTrue(readRemoteSetting("""{"isFacebookAds": "no"}"""))
        assertFalse(readRemoteSetting("""{"isFacebookAds": false}"""))
    }

    @Test
    fun bannerAndNativeAdsLoadIntoTheirViews() {
        val frame = FrameLayout(app)
        val adView = MobileAdsView(app, null)
        AdManager(app).loadBannerAd(frame, adView)
        // With IS_FACEBOOK true, an Audience Network banner is added to the frame and the Mobile
        // Ads view stays empty.
        assertTrue(frame.getChildAt(0) is AudienceNetworkAdView)
        assertEquals(0, adView.childCount)

        IS_FACEBOOK = false
        AdManager(app).loadBannerAd(frame, adView)
        assertEquals(1, frame.childCount)
        // With IS_FACEBOOK false, the frame still holds only the earlier banner, and the Mobile
        // Ads view gets its one child.
        assertEquals(1, adView.childCount)

        val container = LinearLayout(app)
        AdManager(app).loadNativeAds(container)
        // With IS_FACEBOOK still false, loadNativeAds adds exactly one view to the container.
        assertEquals(1, container.childCount)
    }

    @Test
    fun anInterstitialLoadedAtTheSplashShowsWhenHomeOpens() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // When Home opens without the splash, no AudienceNetworkAds entry is logged.
        assertTrue(ShadowLog.getLogsForTag("AudienceNetworkAds").isEmpty())

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Robolectric.buildActivity(HomeActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        // After the splash runs and Home opens from its intent, exactly one entry is logged.
        assertEquals(1, ShadowLog.getLogsForTag("AudienceNetworkAds").size)
        // a closed interstitial is followed by the next load, ready for the next save
        FacebookInterstitialAds.getInstance().showAdmobInterstitalAds()
        assertEquals(2, ShadowLog.getLogsForTag("AudienceNetworkAds").size)
    }
}
