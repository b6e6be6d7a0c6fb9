/*
 * A missing active network reads as null, and the comparison with true turns that into false,
 * meaning offline.
 */
package com.syberia.whatsappstatusdownloader.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * True when the active network is connected.
 */
fun isInternetAvailable(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return connectivityManager.activeNetworkInfo?.isConnected == true
}
