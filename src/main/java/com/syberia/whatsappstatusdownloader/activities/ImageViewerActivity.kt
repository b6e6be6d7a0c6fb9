/*
 * Shows one image full-screen in a PhotoView and offers save, share and repost actions for it. The
 * file path arrives as the "path" intent extra and is kept in path, which each action later wraps
 * in a File. Saving passes a WRITE_EXTERNAL_STORAGE check, requests it with code 102 when missing
 * and completes in onRequestPermissionsResult once granted. Each save is followed by an
 * interstitial ad.
 */
package com.syberia.whatsappstatusdownloader.activities

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.syberia.whatsappstatusdownloader.R
import com.syberia.whatsappstatusdownloader.adsmanager.AdManager
import com.syberia.whatsappstatusdownloader.adsmanager.FacebookInterstitialAds
import com.syberia.whatsappstatusdownloader.adsmanager.GoogleInterstitialAds
import com.syberia.whatsappstatusdownloader.common.IS_FACEBOOK
import com.syberia.whatsappstatusdownloader.controllers.FirebaseAnalytcisController
import com.syberia.whatsappstatusdownloader.utils.FileOperations
import com.github.chrisbanes.photoview.PhotoView
import java.io.File

class ImageViewerActivity : AppCompatActivity() {

    internal var path: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.i_activity_image_viewer)

        // The title is cleared and the ivDownload and ivShare icons hidden; saving, sharing and
        // reposting go through ivInDownload, clShare and clRepost instead.
        findViewById<AppCompatTextView>(R.id.tvTitle).setText("")
        findViewById<AppCompatImageView>(R.id.ivDownload).setVisibility(View.GONE)
        findViewById<AppCompatImageView>(R.id.ivShare).setVisibility(View.GONE)

        findViewById<AppCompatImageView>(R.id.ivInDownload).setOnClickListener { writeExternalStoragePermission() }
        findViewById<ConstraintLayout>(R.id.clShare).setOnClickListener { view ->
            FirebaseAnalytcisController.logEvent("image_detail_share")
            FileOperations.shareFile(File(path), this@ImageViewerActivity, "i")
        }
        findViewById<ConstraintLayout>(R.id.clRepost).setOnClickListener { view ->
            FirebaseAnalytcisController.logEvent("repost_image")
            FileOperations.repostFile(File(path), this@ImageViewerActivity, "i") }

        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { view -> finish() }

        // A missing intent or extras bundle throws NullPointerException, which is caught, so path
        // simply stays null.
        try {

            val bundle = intent!!.extras
            path = bundle!!.getString("path")


        } catch (ex: NullPointerException) {

        }


        findViewById<PhotoView>(R.id.imageviewer).setImageURI(Uri.parse(path))

         AdManager(this).loadBannerAd(findViewById(R.id.bannerAdContainer),findViewById(R.id.adView1))
    }

    private fun writeExternalStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    102)
            } else {
                saveFile()
            }

        } else {
            saveFile()

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // 102 matches the request made in writeExternalStoragePermission. An empty
            // grantResults, which Android delivers when the request is interrupted, or a denial
            // ends here with no save and no new request.
            102 -> {

                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveFile()

                }
                return
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }

    }

    /**
     * Logs the event, saves the file at path through FileOperations, then shows an interstitial;
     * unlike HomeActivity.onCreate, no setContext call comes before the show here.
     */
    private fun saveFile() {
        FirebaseAnalytcisController.logEvent("image_detail_save_file")
        FileOperations.saveAndRefreshFiles(File(path))
        if (IS_FACEBOOK) {
            FacebookInterstitialAds.getInstance().showAdmobInterstitalAds()
        } else {
            GoogleInterstitialAds.getInstance().showAdmobInterstitalAds()
        }
    }
}
