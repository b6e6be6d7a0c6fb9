package com.syberia.whatsappstatusdownloader.utils

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Started by FilesAlarmReceiver: rescans the status folders, then stops itself.
 */
class CheckFilesService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        FilesData.scrapWhatsAppFiles()
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
