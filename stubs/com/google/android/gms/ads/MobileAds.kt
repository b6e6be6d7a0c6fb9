// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves. It
// reaches no network: every load answers at once with a blank ad, and a shown interstitial is
// logged under the tag "MobileAds", then reported closed through the app's AdListener.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout

object MobileAds {
    fun initialize(context: Context) {
        Log.i("MobileAds", "Mobile Ads stand-in initialized: no network")
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
    open fun onAdClosed() {}
}

/** A banner that layouts hold: loading it fills it with a blank ad. */
class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun loadAd(request: AdRequest) {
        removeAllViews()
        addView(View(context))
    }
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        isLoaded = true
        adListener?.onAdLoaded()
    }

    fun show() {
        if (!isLoaded) return
        isLoaded = false
        Log.i("MobileAds", "interstitial shown: $adUnitId")
        adListener?.onAdOpened()
        adListener?.onAdClosed()
    }
}
