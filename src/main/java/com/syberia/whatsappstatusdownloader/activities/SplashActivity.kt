/*
 * Starts the app. It reads the saved ad-network choice into IS_FACEBOOK and checks for internet.
 * When online, it starts loading an interstitial ad for that network and fetching remote configs.
 * After a fixed 2-second delay it opens HomeActivity or AppPermissionActivity, depending on the
 * storage-read permission. When offline, it hides the spinner and shows a no-internet panel whose
 * retry button runs the same check again. The delayed runnable is removed in onDestroy, so a
 * splash that is already gone does not navigate.
 */
package com.syberia.whatsappstatusdownloader.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar

import com.syberia.whatsappstatusdownloader.R
import com.syberia.whatsappstatusdownloader.adsmanager.FacebookInterstitialAds
import com.syberia.whatsappstatusdownloader.adsmanager.GoogleInterstitialAds
import com.syberia.whatsappstatusdownloader.common.IS_FACEBOOK
import com.syberia.whatsappstatusdownloader.controllers.FireStoreController
import com.syberia.whatsappstatusdownloader.utils.isInternetAvailable
import com.syberia.whatsappstatusdownloader.utils.StatusSaverSharedStorage

class SplashActivity : AppCompatActivity() {
    /**
     * Called from onCreate and again from the retry button, so the online and offline paths can be
     * taken more than once per instance.
     */
    private fun loadViews () {
        if ( isInternetAvailable(this@SplashActivity) ) {
            loadSettings()
        } else {
            findViewById<ContentLoadingProgressBar>(R.id.progressBar).hide()
            findViewById<ConstraintLayout>(R.id.clNoInternet).visibility = View.VISIBLE
        }
    }

    /**
     * Handler() with no argument binds to the looper of the thread that constructs the activity.
     */
    val handler = Handler()
    /**
     * Both branches finish the splash. Below API 23 the permission is granted at install time, so
     * the flow goes straight home.
     */
    val runnable = Runnable {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this@SplashActivity,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                onAppPermission()
            } else {
                onHome()
            }
        } else {
            onHome()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Must run before loadViews, because loadSettings reads IS_FACEBOOK to pick the ad
        // network.
        IS_FACEBOOK = StatusSaverSharedStorage.getIsFacebookAds()
        loadViews()
        findViewById<AppCompatButton>(R.id.btnTryAgain).setOnClickListener {
            // The panel is hidden first. If the device is still offline, loadViews shows it again.
            findViewById<ConstraintLayout>(R.id.clNoInternet).visibility = View.GONE
            loadViews()
        }
    }

    /**
     * The ad load and config fetch are started but not awaited; the 2000 ms delay is the only wait
     * before navigation.
     */
    private fun loadSettings () {
        findViewById<ContentLoadingProgressBar>(R.id.progressBar).show()
        if (IS_FACEBOOK) {
            FacebookInterstitialAds.getInstance().setContext(this)
            FacebookInterstitialAds.getInstance().loadInterstitialfb()
        } else {
            GoogleInterstitialAds.getInstance().setContext(this)
            GoogleInterstitialAds.getInstance().loadAdmobInterstitialAds()
        }
        FireStoreController.getConfigs()
        handler.postDelayed(runnable, 2000)
    }

    private fun onHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        // Finishing removes the splash from the back stack, so Back on the next screen does not
        // return here.
        finish()
    }

    private fun onAppPermission(){
        startActivity(Intent(this, AppPermissionActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending navigation if the activity is destroyed within the 2-second delay.
        handler.removeCallbacks(runnable)
    }

    override fun onResume() {
        super.onResume()
    }
}
