/*
 * Loads ads into views supplied by the caller. A banner comes from one of two networks, chosen by
 * the IS_FACEBOOK flag. A native ad is rendered into a linear container. The banner view and the
 * native ad are kept in fields, which lets the next banner load destroy the previous banner. Ad
 * unit ids come from string resources through AppClass. Each load adds a new child view to the
 * container it is given.
 */
package com.syberia.whatsappstatusdownloader.adsmanager

import android.content.Context
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdListener
import com.facebook.ads.NativeAdView
import com.syberia.whatsappstatusdownloader.R
import com.syberia.whatsappstatusdownloader.common.IS_FACEBOOK
import com.syberia.whatsappstatusdownloader.controllers.AppClass
import com.google.android.gms.ads.AdRequest

class AdManager(val context: Context) {

    private var bannerAdView: AdView? = null
    private var nativeAd: NativeAd? = null

    fun loadBannerAd(facebookFrame: FrameLayout, googleFrame: com.google.android.gms.ads.AdView) {
        if (IS_FACEBOOK) {
            loadFBAdView(facebookFrame)
        } else {
            loadGoogleAdView(googleFrame)
        }

    }

    /**
     * Destroys any banner from an earlier call before creating the new one, so only the latest
     * banner is held. The new 50-high view is added to the container before loadAd runs.
     */
    private fun loadFBAdView(adContainer: FrameLayout) {
        bannerAdView?.destroy()
        bannerAdView = null
        bannerAdView = AdView(context,
                AppClass.getInstance().getString(R.string.fb_banner_ad),
                AdSize.BANNER_HEIGHT_50)
        adContainer.addView(bannerAdView)
        bannerAdView!!.loadAd()
    }

    /**
     * No unit id is set here, so the passed view must already carry one before the request.
     */
    private fun loadGoogleAdView(adView: com.google.android.gms.ads.AdView) {
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    fun loadNativeAds(nativeAdContainer: LinearLayout) {
        nativeAd = NativeAd(context,
                AppClass.getInstance().getString(R.string.fb_interstitial_ad))

        // The listener is attached to the load config, so the render in onAdLoaded happens only
        // after a successful load. A failure reaches the empty onError, and nothing is shown.
        val loadAdConfig = nativeAd?.
                buildLoadAdConfig()?.
                withAdListener(object : NativeAdListener {
                    override fun onMediaDownloaded(p0: Ad?) {

                    }

                    override fun onLoggingImpression(p0: Ad?) {

                    }

                    override fun onAdLoaded(ad: Ad?) {
                        // Renders with the SDK's built-in template and adds it at full width with
                        // a fixed height of 800 pixels.
                        val adView = NativeAdView.render(context, nativeAd)
                        nativeAdContainer.addView(adView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 800))

                    }

                    override fun onError(p0: Ad?, p1: AdError?) {

                    }

                    override fun onAdClicked(ad: Ad?) {

                    }
                })?.
                withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)?.
                build()
        nativeAd?.loadAd(loadAdConfig)
    }

}
