/*
 * Keeps the application context and an in-memory ad status in the companion object for app-wide
 * access. onCreate stores the context before starting the ad SDKs, so calling getInstance earlier
 * throws on the uninitialized lateinit.
 */
package com.syberia.whatsappstatusdownloader.controllers

import android.app.Application
import android.content.Context
import com.syberia.whatsappstatusdownloader.utils.AdStatus
import com.syberia.whatsappstatusdownloader.utils.AudienceNetworkInitializeHelper
import com.google.android.gms.ads.MobileAds

class AppClass : Application() {

    companion object {
        lateinit var context: Context
        private var adStatus = AdStatus.AD_DISABLED

        fun getInstance(): Context {
            return context
        }

        fun enableAd() {
            // Only a disabled status becomes enabled, so a blocked status stays blocked until
            // disableAd resets it, since blockAd and disableAd set the status unconditionally.
            if (adStatus == AdStatus.AD_DISABLED) {
                setAdStatus(AdStatus.AD_ENABLED)
            }
        }

        fun isEnabled(): Boolean {
            return (adStatus == AdStatus.AD_ENABLED)
        }

        fun disableAd() {
            setAdStatus(AdStatus.AD_DISABLED)
        }

        fun blockAd() {
            setAdStatus(AdStatus.AD_BLOCKED)
        }

        private fun setAdStatus(status: AdStatus) {
            adStatus = status
        }
    }

    override fun onCreate() {
        super.onCreate()
        context = this@AppClass
        AudienceNetworkInitializeHelper.initialize(this)
        MobileAds.initialize(this)
    }
}
