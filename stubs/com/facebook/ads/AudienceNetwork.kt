// Stand-in for the Audience Network SDK (com.facebook.ads), which no registry here serves. It
// reaches no network: every load answers at once through the app's listener with a blank ad, and
// a shown interstitial is logged under the tag "AudienceNetworkAds", then reported closed.
package com.facebook.ads

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout

class AudienceNetworkAds {
    interface InitListener {
        fun onInitialized(result: InitResult)
    }

    class InitResult(val message: String)

    class InitSettingsBuilder {
        private var listener: InitListener? = null

        fun withInitListener(listener: InitListener) = apply { this.listener = listener }

        fun initialize() {
            initialized = true
            listener?.onInitialized(InitResult("Audience Network stand-in: no network"))
        }
    }

    companion object {
        private var initialized = false

        fun isInitialized(context: Context) = initialized

        fun buildInitSettings(context: Context) = InitSettingsBuilder()
    }
}

interface Ad

class AdError

interface AdListener {
    fun onError(ad: Ad?, adError: AdError?)
    fun onAdLoaded(ad: Ad?)
    fun onAdClicked(ad: Ad?)
    fun onLoggingImpression(ad: Ad?)
}

interface NativeAdListener : AdListener {
    fun onMediaDownloaded(ad: Ad?)
}

interface InterstitialAdListener : AdListener {
    fun onInterstitialDisplayed(ad: Ad?)
    fun onInterstitialDismissed(ad: Ad?)
}

class LoadAdConfig<L : AdListener>(val listener: L?)

class LoadAdConfigBuilder<L : AdListener> {
    private var listener: L? = null

    fun withAdListener(listener: L) = apply { this.listener = listener }

    /**
     * The flag is ignored here and onMediaDownloaded is never called, whereas the SDK uses the
     * flag to choose which media to prefetch.
     */
    fun withMediaCacheFlag(flag: NativeAdBase.MediaCacheFlag) = this

    fun build() = LoadAdConfig(listener)
}

enum class AdSize(val heightDp: Int) {
    BANNER_HEIGHT_50(50)
}

/** A banner: loading it fills it with a blank ad of the size's height. */
class AdView(context: Context, placementId: String, private val adSize: AdSize) : FrameLayout(context), Ad {
    /**
     * This stub takes no listener and calls none, unlike the SDK's banner, which fetches
     * asynchronously and reports the result to its listener.
     */
    fun loadAd() {
        removeAllViews()
        addView(View(context), LayoutParams(LayoutParams.MATCH_PARENT, (adSize.heightDp * resources.displayMetrics.density).toInt()))
    }

    fun destroy() = removeAllViews()
}

open class NativeAdBase : Ad {
    enum class MediaCacheFlag { ALL }
}

class NativeAd(context: Context, placementId: String) : NativeAdBase() {
    fun buildLoadAdConfig() = LoadAdConfigBuilder<NativeAdListener>()

    fun loadAd(config: LoadAdConfig<NativeAdListener>?) {
        config?.listener?.onAdLoaded(this)
    }
}

object NativeAdView {
    /** The blank ad's view. */
    fun render(context: Context, nativeAd: NativeAd?) = View(context)
}

class InterstitialAd(context: Context, private val placementId: String) : Ad {
    private var listener: InterstitialAdListener? = null
    var isAdLoaded = false
        private set

    fun buildLoadAdConfig() = LoadAdConfigBuilder<InterstitialAdListener>()

    fun loadAd(config: LoadAdConfig<InterstitialAdListener>) {
        listener = config.listener
        isAdLoaded = true
        listener?.onAdLoaded(this)
    }

    fun show(): Boolean {
        if (!isAdLoaded) return false
        isAdLoaded = false
        Log.i("AudienceNetworkAds", "interstitial shown: $placementId")
        listener?.onInterstitialDisplayed(this)
        listener?.onInterstitialDismissed(this)
        return true
    }
}
