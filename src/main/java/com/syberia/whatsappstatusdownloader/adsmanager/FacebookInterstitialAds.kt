package com.syberia.whatsappstatusdownloader.adsmanager

import android.content.Context
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.syberia.whatsappstatusdownloader.R

/**
 * One Audience Network interstitial, shared by every screen: loaded at the splash, shown where the
 * screens ask for it, and replaced by a new load once it is dismissed.
 */
class FacebookInterstitialAds private constructor() {

    private var context: Context? = null
    private var interstitialAd: InterstitialAd? = null

    fun setContext(context: Context) {
        this.context = context
    }

    fun loadInterstitialfb() {
        val context = context ?: return
        val ad = InterstitialAd(context, context.getString(R.string.fb_interstitial_ad))
        interstitialAd = ad
        ad.loadAd(ad.buildLoadAdConfig().withAdListener(object : InterstitialAdListener {
            override fun onInterstitialDismissed(ad: Ad?) {
                loadInterstitialfb()
            }

            override fun onInterstitialDisplayed(ad: Ad?) {}

            override fun onError(ad: Ad?, adError: AdError?) {}

            override fun onAdLoaded(ad: Ad?) {}

            override fun onAdClicked(ad: Ad?) {}

            override fun onLoggingImpression(ad: Ad?) {}
        }).build())
    }

    /**
     * Shows the loaded interstitial; with none loaded, nothing happens.
     */
    fun showAdmobInterstitalAds() {
        if (interstitialAd?.isAdLoaded == true) {
            interstitialAd?.show()
        }
    }

    companion object {
        private val instance = FacebookInterstitialAds()

        fun getInstance(): FacebookInterstitialAds {
            return instance
        }
    }
}
