/*
 * Starts CheckFilesService whenever a broadcast arrives, and its companion exposes a request code
 * and an action string for callers.
 */
package com.syberia.whatsappstatusdownloader.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class FilesAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Start the service that checks the files.
        context.startService(Intent(context, CheckFilesService::class.java))
    }

    companion object {
        val REQUEST_CODE = 12345
        val ACTION = "com.syberia.whatsappstatusdownloader.alarm"
    }
}
