/*
 * Hosts the app's main screen: a four-page CustomViewPager switched by a custom tab bar, plus
 * startup work. onCreate builds the views and pager, schedules a repeating broadcast to
 * FilesAlarmReceiver, then shows an interstitial ad. Each tab click moves the pager to a fixed
 * index and calls selectedView, which recolors all four tabs so only the chosen one is tinted.
 * Each onResume rescans WhatsApp files through FilesData when read access is already granted. A
 * how-it-works dialog appears while the stored first-launch flag is still empty.
 */
package com.syberia.whatsappstatusdownloader.activities

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.syberia.whatsappstatusdownloader.R
import com.syberia.whatsappstatusdownloader.adapters.ViewPagerAdapter
import com.syberia.whatsappstatusdownloader.adsmanager.FacebookInterstitialAds
import com.syberia.whatsappstatusdownloader.adsmanager.GoogleInterstitialAds
import com.syberia.whatsappstatusdownloader.common.IS_FACEBOOK
import com.syberia.whatsappstatusdownloader.common.CustomViewPager
import com.syberia.whatsappstatusdownloader.controllers.AppClass
import com.syberia.whatsappstatusdownloader.controllers.FirebaseAnalytcisController
import com.syberia.whatsappstatusdownloader.fragments.HomeFragment
import com.syberia.whatsappstatusdownloader.fragments.MenuFragment
import com.syberia.whatsappstatusdownloader.utils.FilesAlarmReceiver
import com.syberia.whatsappstatusdownloader.utils.FilesData
import com.syberia.whatsappstatusdownloader.utils.PreferenceHelper

class HomeActivity : AppCompatActivity() {

    var isReviewsShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        setViews()
        scheduleAlarm()


        // Each singleton is given this activity as its context before it is asked to show an ad;
        // IS_FACEBOOK picks which network's singleton is used.
        if (IS_FACEBOOK) {
            FacebookInterstitialAds.getInstance().setContext(this)
            FacebookInterstitialAds.getInstance().showAdmobInterstitalAds()
        } else {
            GoogleInterstitialAds.getInstance().setContext(this)
            GoogleInterstitialAds.getInstance().showAdmobInterstitalAds()
        }


    }


    /**
     * The adapter is attached before any tab handler can call setCurrentItem, and Home is
     * highlighted first to match page 0, where the pager starts.
     */
    private fun setViews() {
        setViewPagerAdapter()

        var tvHome = findViewById<AppCompatTextView>(R.id.tvHome)
        var ivHome = findViewById<AppCompatImageView>(R.id.ivHome)
        selectedView(tvHome, ivHome)

        // Tab indices 0 to 3 must match the order in which setViewPagerAdapter adds fragments:
        // home, business, saved, menu. Passing false to setCurrentItem jumps straight to the page
        // without the scroll animation.
        findViewById<ConstraintLayout>(R.id.tabHome).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<CustomViewPager>(R.id.viewPager).setCurrentItem(0, false)
                var tvHome = findViewById<AppCompatTextView>(R.id.tvHome)
                var ivHome = findViewById<AppCompatImageView>(R.id.ivHome)
                selectedView(tvHome, ivHome)
            }
        })
        findViewById<ConstraintLayout>(R.id.tabBusiness).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<CustomViewPager>(R.id.viewPager).setCurrentItem(1, false)
                var tvBusiness = findViewById<AppCompatTextView>(R.id.tvBusiness)
                var ivBusiness = findViewById<AppCompatImageView>(R.id.ivBusiness)
                selectedView(tvBusiness, ivBusiness)
            }
        })
        findViewById<ConstraintLayout>(R.id.tabSaved).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<CustomViewPager>(R.id.viewPager).setCurrentItem(2, false)
                var tvSaved = findViewById<AppCompatTextView>(R.id.tvSaved)
                var ivSaved = findViewById<AppCompatImageView>(R.id.ivSaved)
                selectedView(tvSaved, ivSaved)
            }
        })
        findViewById<ConstraintLayout>(R.id.tabMenu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<CustomViewPager>(R.id.viewPager).setCurrentItem(3, false)
                var tvMenu = findViewById<AppCompatTextView>(R.id.tvMenu)
                var ivMenu = findViewById<AppCompatImageView>(R.id.ivMenu)
                selectedView(tvMenu, ivMenu)
            }
        })


        FirebaseAnalytcisController.logEvent("HomeActivity")

        // Only the OK button calls saveFirstLaunch, so closing the dialog any other way leaves the
        // flag as it was and the dialog shows again on the next onCreate.
        if (PreferenceHelper.getFirstLaunchFlag().equals("")) {
            showHowItWorksDialog()
        }

    }

    private fun showHowItWorksDialog() {
        val dialog = AlertDialog.Builder(this)
                .setTitle("How it works")
                .setMessage(getString(R.string.how_it_work_description))
                .setPositiveButton(
                        "OK",
                        object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface, i: Int) {
                                FirebaseAnalytcisController.logEvent("how_it_works")
                                PreferenceHelper.saveFirstLaunch()
                            }
                        })
                .show()

        // The dialog's views exist only after show(), so fonts are applied afterwards; each lookup
        // is null-checked and skipped when that view isn't found.
        val textView = dialog.findViewById(android.R.id.title) as TextView?
        if (textView != null) {
            textView.typeface = ResourcesCompat.getFont(this, R.font.poppins_medium)
        }
        val btn = dialog.findViewById(android.R.id.button1) as Button?
        if (btn != null) {
            btn.typeface = ResourcesCompat.getFont(this, R.font.poppins_medium)
        }
        val messageText = dialog.findViewById(android.R.id.message) as TextView?
        if (messageText != null) {
            messageText.typeface = ResourcesCompat.getFont(this, R.font.poppins_regular)
        }
    }

    /**
     * Pages are added in the same order the tab handlers in setViews index them, so changing this
     * order means changing those indices too.
     */
    private fun setViewPagerAdapter() {
        val fragment_home = HomeFragment.newInstance("home")
        val fragment_business = HomeFragment.newInstance("business")
        val fragment_saved = HomeFragment.newInstance("saved")
        val fragment_menu = MenuFragment.newInstance()

        val adapter = ViewPagerAdapter(
            supportFragmentManager)
        adapter.addFragment(fragment_home, "")
        adapter.addFragment(fragment_business, "")
        adapter.addFragment(fragment_saved, "saved")
        adapter.addFragment(fragment_menu, "")

        // With four pages, a limit of 4 exceeds the three neighbours any page can have, so each
        // fragment is kept alive once created instead of being torn down when tabs switch.
        findViewById<CustomViewPager>(R.id.viewPager).offscreenPageLimit = 4
        findViewById<CustomViewPager>(R.id.viewPager).pagingEnabled = false
        findViewById<CustomViewPager>(R.id.viewPager).adapter = adapter
    }

    /**
     * All tabs are reset to black first, then the given pair is tinted primary; in every call here
     * that pair is one of the four, so the reverse order would blacken it again. Example: tapping
     * Saved blackens all eight views, then tints tvSaved and ivSaved.
     */
    private fun selectedView(textView: AppCompatTextView, imageView: AppCompatImageView) {
        findViewById<AppCompatTextView>(R.id.tvHome).setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.colorBlack))
        findViewById<AppCompatTextView>(R.id.tvBusiness).setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.colorBlack))
        findViewById<AppCompatTextView>(R.id.tvSaved).setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.colorBlack))
        findViewById<AppCompatTextView>(R.id.tvMenu).setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.colorBlack))

        findViewById<AppCompatImageView>(R.id.ivHome).setColorFilter(ContextCompat.getColor(this@HomeActivity, R.color.colorBlack))
        findViewById<AppCompatImageView>(R.id.ivBusiness).setColorFilter(ContextCompat.getColor(this@HomeActivity, R.color.colorBlack))
        findViewById<AppCompatImageView>(R.id.ivSaved).setColorFilter(ContextCompat.getColor(this@HomeActivity, R.color.colorBlack))
        findViewById<AppCompatImageView>(R.id.ivMenu).setColorFilter(ContextCompat.getColor(this@HomeActivity, R.color.colorBlack))

        textView.setTextColor(ContextCompat.getColor(this@HomeActivity, R.color.colorPrimary))
        imageView.setColorFilter(ContextCompat.getColor(this@HomeActivity, R.color.colorPrimary))
    }

    /**
     * Running from onResume rescans each time the screen returns to the foreground, so a read
     * permission granted outside the app takes effect on return.
     */
    override fun onResume() {
        super.onResume()
        requestPermission()
    }

    /**
     * This only checks and never prompts: on Android 6.0 (M) and later the scan runs only when
     * READ_EXTERNAL_STORAGE is already granted, otherwise nothing happens; earlier versions grant
     * storage access at install, so the scan runs unconditionally.
     */
    private fun requestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                FilesData.scrapWhatsAppFiles()
            }


        } else {
            FilesData.scrapWhatsAppFiles()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Finishes the activity only on EXIT; STAY has no listener, so it just closes the dialog.
     */
    private fun showDialog() {
        AlertDialog.Builder(this).setTitle("Exit!").setMessage("Sure to exit app?")
            .setPositiveButton("EXIT", object : DialogInterface.OnClickListener {
                override fun onClick(p0: DialogInterface?, p1: Int) {
                    finish()
                }
            }).setNegativeButton("STAY", null).show()
    }

    /**
     * Registers a repeating RTC_WAKEUP alarm that broadcasts to FilesAlarmReceiver, first due
     * immediately. Because the PendingIntent uses FilesAlarmReceiver.REQUEST_CODE with
     * FLAG_UPDATE_CURRENT, every onCreate produces a matching PendingIntent, and AlarmManager
     * replaces the earlier alarm instead of adding another.
     */
    fun scheduleAlarm() {
        val i = Intent(AppClass.context, FilesAlarmReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
            this, FilesAlarmReceiver.REQUEST_CODE, i, PendingIntent.FLAG_UPDATE_CURRENT)
        // repeat every minute
        val repeatInterval = 60000L
        val triggerTime = System.currentTimeMillis()

        val am = getSystemService(ALARM_SERVICE) as AlarmManager
        // setInexactRepeating lets the system shift and batch deliveries, so both the first firing
        // and the one-minute interval are approximate.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerTime, repeatInterval, pendingIntent)
    }
}
