/*
 * Logs named Firebase Analytics events with no parameters. It creates the analytics instance on
 * first use from AppClass's context, which AppClass.onCreate must already have set.
 */
package com.syberia.whatsappstatusdownloader.controllers

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseAnalytcisController {
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    init {
        firebaseAnalytics = FirebaseAnalytics.getInstance(AppClass.getInstance())
    }

    fun logEvent(eventName: String) {
        val bundle = Bundle()
        firebaseAnalytics.logEvent(eventName, bundle)
    }
}
