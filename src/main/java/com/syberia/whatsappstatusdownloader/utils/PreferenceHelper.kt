/*
 * Tracks whether the app has been launched before, using a private preferences file opened from
 * the application instance when the object is first accessed.
 */
package com.syberia.whatsappstatusdownloader.utils

import android.content.Context
import android.content.SharedPreferences

import com.syberia.whatsappstatusdownloader.controllers.AppClass

/**
 * PreferenceHelper
 *
 * To handle app preference
 */

object PreferenceHelper {

    private lateinit var sharedpreferences: SharedPreferences

    init {
        sharedpreferences = AppClass.getInstance().getSharedPreferences(
            "whatsapp_status_downloader",
            Context.MODE_PRIVATE
        )
    }

    fun getFirstLaunchFlag(): String {
        // An empty string means the flag was never saved, and after saveFirstLaunch this returns
        // "launched".
        return sharedpreferences.getString("first_launch", "") ?: ""
    }

    fun saveFirstLaunch() {
        val editor = sharedpreferences.edit()
        editor.putString("first_launch", "launched")
        editor.commit()
    }
}
