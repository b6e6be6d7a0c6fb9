/*
 * Starts the Facebook Audience Network SDK and logs the SDK's initialization result message under
 * the FBAudienceNetwork tag.
 */
package com.syberia.whatsappstatusdownloader.utils

import android.content.Context
import android.util.Log

import com.facebook.ads.AudienceNetworkAds

class AudienceNetworkInitializeHelper : AudienceNetworkAds.InitListener {
    override fun onInitialized(result: AudienceNetworkAds.InitResult) {
        Log.d("FBAudienceNetwork", result.message)
    }

    companion object {
        /**
         * Initializes the Audience Network SDK if it is not initialized yet.
         */
        internal fun initialize(context: Context) {
            // The isInitialized check skips building and running init settings when the SDK is
            // already started, so repeated calls attach no further listeners.
            if (!AudienceNetworkAds.isInitialized(context)) {
                AudienceNetworkAds.buildInitSettings(context)
                    .withInitListener(AudienceNetworkInitializeHelper())
                    .initialize()
            }
        }
    }
}
