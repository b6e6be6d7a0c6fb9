package com.syberia.whatsappstatusdownloader.utils

import android.content.pm.PackageManager
import android.os.Environment
import com.syberia.whatsappstatusdownloader.common.SAVED_FOLDER
import com.syberia.whatsappstatusdownloader.controllers.AppClass
import java.io.File

/**
 * The status files found by the last scan. Each scan puts new lists in place, so a list already
 * handed out keeps its entries; a missing or unreadable folder gives empty lists.
 */
object FilesData {
    var whatsAppFilesImages = ArrayList<File>()
    var whatsAppFilesVideos = ArrayList<File>()
    var whatsAppBusinessFilesImages = ArrayList<File>()
    var whatsAppBusinessFilesVideos = ArrayList<File>()
    var savedFilesImages = ArrayList<File>()
    var savedFilesVideos = ArrayList<File>()

    fun scrapWhatsAppFiles() {
        scan("WhatsApp/Media/.Statuses",
            "Android/media/com.whatsapp/WhatsApp/Media/.Statuses").let { (images, videos) ->
            whatsAppFilesImages = images
            whatsAppFilesVideos = videos
        }
        scan("WhatsApp Business/Media/.Statuses",
            "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses").let { (images, videos) ->
            whatsAppBusinessFilesImages = images
            whatsAppBusinessFilesVideos = videos
        }
    }

    fun scrapSavedFiles() {
        scan(SAVED_FOLDER).let { (images, videos) ->
            savedFilesImages = images
            savedFilesVideos = videos
        }
    }

    fun isAppInstalled(packageName: String): Boolean {
        return try {
            AppClass.getInstance().packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Images (jpg, jpeg, png) and videos (mp4) of the given folders under external storage; any
     * other file, such as .nomedia, is skipped.
     */
    private fun scan(vararg folders: String): List<ArrayList<File>> {
        val images = ArrayList<File>()
        val videos = ArrayList<File>()
        for (folder in folders) {
            val files = File(Environment.getExternalStorageDirectory(), folder).listFiles() ?: continue
            for (file in files) {
                when (file.extension.lowercase()) {
                    "jpg", "jpeg", "png" -> images.add(file)
                    "mp4" -> videos.add(file)
                }
            }
        }
        return listOf(images, videos)
    }
}
