package com.syberia.whatsappstatusdownloader.utils

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.widget.Toast
import androidx.core.content.FileProvider
import com.syberia.whatsappstatusdownloader.R
import com.syberia.whatsappstatusdownloader.common.SAVED_FOLDER
import com.syberia.whatsappstatusdownloader.controllers.AppClass
import java.io.File

/**
 * Row and viewer actions on one status file. type is "i" for an image and "v" for a video; a null
 * file does nothing.
 */
object FileOperations {

    /**
     * Copies the file into the saved folder, made if missing, and rescans the saved files.
     */
    fun saveAndRefreshFiles(file: File?) {
        if (file == null) return
        file.copyTo(File(File(Environment.getExternalStorageDirectory(), SAVED_FOLDER), file.name), true)
        FilesData.scrapSavedFiles()
        Toast.makeText(AppClass.getInstance(), R.string.saved_message, Toast.LENGTH_SHORT).show()
    }

    fun deleteAndRefreshFiles(file: File?) {
        if (file == null) return
        file.delete()
        FilesData.scrapSavedFiles()
    }

    fun shareFile(file: File?, context: Context, type: String) {
        if (file == null) return
        context.startActivity(Intent.createChooser(sendIntent(file, context, type), null))
    }

    /**
     * Sends the file straight to WhatsApp, or says that it is not installed.
     */
    fun repostFile(file: File?, context: Context, type: String) {
        if (file == null) return
        if (!FilesData.isAppInstalled("com.whatsapp")) {
            Toast.makeText(context, R.string.whatsapp_not_installed, Toast.LENGTH_SHORT).show()
            return
        }
        context.startActivity(sendIntent(file, context, type).setPackage("com.whatsapp"))
    }

    private fun sendIntent(file: File, context: Context, type: String): Intent {
        return Intent(Intent.ACTION_SEND)
            .setType(if (type == "i") "image/*" else "video/*")
            .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.packageName + ".provider", file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
