/*
 * Plays status videos from one of three lists, chosen by the intent's "type" extra, starting at
 * the index in its "position" extra. The MediaController's next and previous buttons walk through
 * the list and wrap at both ends. Repost and share pass the current file to FileOperations with
 * the "v" tag. Download asks for write permission on API 23 and later, then saves the file and
 * shows an interstitial from the network chosen by IS_FACEBOOK. The position field is the state
 * that all handlers share; when a handler throws, it resets position to 0 and records the
 * exception in Crashlytics.
 */
package com.syberia.whatsappstatusdownloader.activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.MediaController
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.syberia.whatsappstatusdownloader.R
import com.syberia.whatsappstatusdownloader.adsmanager.FacebookInterstitialAds
import com.syberia.whatsappstatusdownloader.adsmanager.GoogleInterstitialAds
import com.syberia.whatsappstatusdownloader.common.IS_FACEBOOK
import com.syberia.whatsappstatusdownloader.controllers.AppClass
import com.syberia.whatsappstatusdownloader.controllers.FirebaseAnalytcisController
import com.syberia.whatsappstatusdownloader.utils.FileOperations
import com.syberia.whatsappstatusdownloader.utils.FilesData
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File
import java.util.ArrayList

class VideoViewerActivity : AppCompatActivity() {
    companion object {
        /**
         * Kept in the companion, so it is shared by all instances and keeps the last list it was
         * given. If the activity is started without extras, the previously assigned list is used.
         */
        private var videos: ArrayList<File>? = null
    }

    /**
     * Index into videos of the clip being shown; repost, share, save and the prev/next buttons all
     * read it.
     */
    internal var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_viewer)
        AppClass.enableAd()

        // Without extras, neither videos nor position is set here.
        if (intent.extras != null) {
            val bundle = intent.extras
            // Pick the video list for the requested type.
            if (bundle!!.containsKey("type") && bundle.getString("type") == "saved") {
                videos = FilesData.savedFilesVideos
            } else if (bundle.containsKey("type") && bundle.getString("type") == "business") {
                videos = FilesData.whatsAppBusinessFilesVideos
            } else {
                videos = FilesData.whatsAppFilesVideos
            }

            try {
                // getInt returns 0 when the key is absent, so playback then starts at the first
                // video.
                position = bundle.getInt("position")
            } catch (e: NullPointerException) {
            }

        }
        // No video list to show.
        if (videos == null) {
            // finish() does not end onCreate; the code below still runs, which is why each use of
            // videos checks for null.
            finish()
        }
        findViewById<AppCompatImageView>(R.id.ivRepost).setOnClickListener {
            if (videos != null && !videos!!.isEmpty()) {
                try {
                    FirebaseAnalytcisController.logEvent("repost_video")
                    // If this throws, for example on an out-of-range index, position returns to 0,
                    // so the next action uses the first video.
                    FileOperations.repostFile(videos!![position], this@VideoViewerActivity, "v")
                } catch (e: Exception) {
                    position = 0
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
        // The ivShare and ivDownload icons are hidden; sharing and downloading go through
        // ivInShare and ivInDownload.
        findViewById<AppCompatImageView>(R.id.ivShare).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivDownload).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.ivInShare).setOnClickListener {
            if (videos != null && !videos!!.isEmpty()) {
                try {
                    FirebaseAnalytcisController.logEvent("video_screen_share")
                    FileOperations.shareFile(videos!![position], this@VideoViewerActivity, "v")
                } catch (e: Exception) {
                    position = 0
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
        findViewById<AppCompatImageView>(R.id.ivInDownload).setOnClickListener { writeExternalStoragePermission() }
        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { finish() }
        if (videos != null && !videos!!.isEmpty()) {
            try {
                findViewById<VideoView>(R.id.videoView).setVideoPath(videos!![position].path)
            } catch (e: Exception) {
                position = 0
                FirebaseCrashlytics.getInstance().recordException(e)
            }

        }
        // The false argument leaves out the fast-forward and rewind buttons.
        val mediaController = MediaController(this, false)
        findViewById<VideoView>(R.id.videoView).setMediaController(mediaController)

        findViewById<VideoView>(R.id.videoView).setFitsSystemWindows(true)
        // A timeout of 0 keeps the controller visible until it is hidden explicitly.
        mediaController.show(0)
        mediaController.visibility = View.VISIBLE
        mediaController.setAnchorView(findViewById<VideoView>(R.id.videoView))
        findViewById<VideoView>(R.id.videoView).start()

        // Next listener. At the last index it wraps to 0; otherwise it pre-increments. With 3
        // videos, position 2 goes to 0 and position 1 goes to 2.
        mediaController.setPrevNextListeners({
            try {
                if (videos!!.size - 1 == position) {
                    position = 0
                    findViewById<VideoView>(R.id.videoView).setVideoPath(videos!![position].path)
                    findViewById<VideoView>(R.id.videoView).start()
                } else {
                    findViewById<VideoView>(R.id.videoView).setVideoPath(videos!![++position].path)
                    findViewById<VideoView>(R.id.videoView).start()
                }
            } catch (e: Exception) {
                position = 0
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }, {
            // Previous listener. At index 0 it wraps to the last item; otherwise it
            // pre-decrements. With 3 videos, position 0 goes to 2.
            try {
                if (position == 0) {
                    position = videos!!.size - 1
                    findViewById<VideoView>(R.id.videoView).setVideoPath(videos!![position].path)
                    findViewById<VideoView>(R.id.videoView).start()
                } else {
                    findViewById<VideoView>(R.id.videoView).setVideoPath(videos!![--position].path)
                    findViewById<VideoView>(R.id.videoView).start()
                }
            } catch (e: Exception) {
                position = 0
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        })
    }

    /**
     * Request code 102 is matched in onRequestPermissionsResult, which continues with saveFile
     * once the user grants the permission.
     */
    private fun writeExternalStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    102
                )
            } else {
                saveFile()
            }
        } else {
            saveFile()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        when (requestCode) {
            // Saves only if the first result is granted. A denial, or an empty result array from a
            // cancelled request, does nothing.
            102 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveFile()
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Saves the video at the current position, then shows an interstitial from whichever network
     * IS_FACEBOOK selected at launch.
     */
    private fun saveFile() {
        FirebaseAnalytcisController.logEvent("video_screen_saveFile")
        FileOperations.saveAndRefreshFiles(videos!![position])
        if (IS_FACEBOOK) {
            FacebookInterstitialAds.getInstance().showAdmobInterstitalAds()
        } else {
            GoogleInterstitialAds.getInstance().showAdmobInterstitalAds()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
