package com.syberia.whatsappstatusdownloader.adsmanager

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.syberia.whatsappstatusdownloader.R

/**
 * One Mobile Ads interstitial, shared by every screen: loaded at the splash, shown where the
 * screens ask for it, and replaced by a new load once it is closed.
 */
class GoogleInterstitialAds private constructor() {

    private var context: Context? = null
    private var interstitialAd: InterstitialAd? = null

    fun setContext(context: Context) {
        this.context = context
    }

    fun loadAdmobInterstitialAds() {
        val context = context ?: return
        val ad = InterstitialAd(context)
        ad.adUnitId = context.getString(R.string.admob_interstitial_ad)
        ad.adListener = object : AdListener() {
            override fun onAdClosed() {
                loadAdmobInterstitialAds()
            }
        }
        interstitialAd = ad
        ad.loadAd(AdRequest.Builder().build())
    }

    /**
     * Shows the loaded interstitial; with none loaded, nothing happens.
     */
    fun showAdmobInterstitalAds() {
        if (interstitialAd?.isLoaded == true) {
            interstitialAd?.show()
        }
    }

    companion object {
        private val instance = GoogleInterstitialAds()

        fun getInstance(): GoogleInterstitialAds {
            return instance
        }
    }
}
