/*
 * Shows a two-column grid of status files picked by two bundle arguments, a media kind and a
 * source, and lets the user open, share, save or delete each file. Once the view is created it
 * reads the arguments and checks the read-storage permission. When that permission is granted,
 * FilesData rescans the folders and the adapter is rebuilt from the matching FilesData list. Taps
 * on items come back through the adapter's listener. A download first stores the tapped index in
 * _position, then passes the write-permission check before saveFile acts on that index.
 * Pull-to-refresh and setMenuVisibility both rerun the scan.
 */
package com.syberia.whatsappstatusdownloader.fragments

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.syberia.whatsappstatusdownloader.R
import com.syberia.whatsappstatusdownloader.activities.ImageViewerActivity
import com.syberia.whatsappstatusdownloader.activities.VideoViewerActivity
import com.syberia.whatsappstatusdownloader.adapters.StatusAdapter
import com.syberia.whatsappstatusdownloader.adsmanager.AdManager
import com.syberia.whatsappstatusdownloader.adsmanager.FacebookInterstitialAds
import com.syberia.whatsappstatusdownloader.adsmanager.GoogleInterstitialAds
import com.syberia.whatsappstatusdownloader.common.IS_FACEBOOK
import com.syberia.whatsappstatusdownloader.controllers.AppClass
import com.syberia.whatsappstatusdownloader.controllers.FirebaseAnalytcisController
import com.syberia.whatsappstatusdownloader.utils.FileOperations
import com.syberia.whatsappstatusdownloader.utils.FilesData

import kotlinx.android.synthetic.main.fragment_status.view.*

import java.io.File

class StatusFragment : Fragment() {
    /**
     * Compared against "image" and "video" in setAdapter; any other value, or null, leaves
     * statusList as it was.
     */
    var type: String? = null
    var srcType: String? = null
    /**
     * Null until setAdapter first assigns one of the FilesData lists.
     */
    var statusList: List<File>? = null
    /**
     * Index of the last item shared or downloaded, kept so saveFile can still find it after the
     * asynchronous permission callback.
     */
    var _position = 0
    /**
     * Set only at the end of setAdapter, so setMenuVisibility keeps re-requesting until one list
     * has been shown.
     */
    var isLoaded = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_status, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViews()
    }

    private fun setViews() {
        // With no arguments both fields stay null, and Kotlin's nullable equals then returns false
        // for every comparison, so a null srcType is handled like the plain WhatsApp source.
        if(arguments!=null)
        type = requireArguments().getString("type")
        if(arguments!=null)
        srcType = requireArguments().getString("srcType")
        requestPermission()
        requireView().swipeRefresh!!.setOnRefreshListener { requestPermission() }
        // The banner is loaded for every source except "business", including "saved" and null.
        if(!srcType.equals("business")) {
            val adManager = AdManager(activity as Context)
            val adContainer =requireView().bannerAdContainer
            val adView = requireView().adView1

            adManager.loadBannerAd(adContainer, adView)
        }
    }

    /**
     * Below API 23 the permission is granted at install time, so the scan runs at once; if the
     * fragment has no activity nothing happens and the spinner is left as it is.
     */
    private fun requestPermission() {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(
                        activity as Context,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    // The answer arrives in onRequestPermissionsResult under code 101.
                    requestPermissions(
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        101
                    )
                } else {
                    fetchFiles()
                }
            } else {
                fetchFiles()
            }
        }
    }

    /**
     * Same flow as requestPermission but for writing, with code 102 and saveFile as the granted
     * action.
     */
    private fun writeExternalStoragePermission() {
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(
                        activity as Context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    requestPermissions(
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
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // 101 is the read request from requestPermission and 102 the write request from
        // writeExternalStoragePermission; a denied read stops the refresh spinner.
        when (requestCode) {
            // An empty grantResults array, which occurs when the request is interrupted, is
            // treated as a denial.
            101 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fetchFiles()
            } else {
                requireView().swipeRefresh!!.isRefreshing = false
            }
            // A denied write does nothing, so the tapped download is silently dropped.
            102 -> if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveFile()
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun fetchFiles() {
        // Only "saved" scans the saved folder; "business", "recent" and null all go through the
        // same WhatsApp scan call.
        if (srcType.equals("saved")) {
            FirebaseAnalytcisController.logEvent("saved_screen")
            FilesData.scrapSavedFiles()
        } else {
            FirebaseAnalytcisController.logEvent("recent_screen")
            FilesData.scrapWhatsAppFiles()
        }
        setAdapter()
        // The refresh spinner is stopped after the adapter has been rebuilt from the newly
        // scanned files.
        requireView().swipeRefresh!!.isRefreshing = false
    }

    /**
     * A fresh adapter and layout manager are created on every call, so the list also resets after
     * a delete.
     */
    private fun setAdapter() {
        val adapter =
            StatusAdapter(
                activity
                        as Context
            )
        requireView().rvStatus!!.layoutManager = GridLayoutManager(
            activity as Context,
            2
        )
        // For example, srcType "business" with type "video" takes whatsAppBusinessFilesVideos and
        // sets isVideo to true. isSaved is set only in the saved branch.
        if (srcType.equals("saved")) {
            adapter.isSaved = true
            if (type.equals("image")) {
                statusList = FilesData.savedFilesImages
                adapter.isVideo = false
            } else if (type.equals("video")) {
                adapter.isVideo = true
                statusList = FilesData.savedFilesVideos
            }
        } else if (srcType.equals("business")) {
            if (type.equals("image")) {
                statusList = FilesData.whatsAppBusinessFilesImages
                adapter.isVideo = false
            } else if (type.equals("video")) {
                adapter.isVideo = true
                statusList = FilesData.whatsAppBusinessFilesVideos
            }
        } else if (type.equals("image")) {
            statusList = FilesData.whatsAppFilesImages
            adapter.isVideo = false
        } else if (type.equals("video")) {
            adapter.isVideo = true
            statusList = FilesData.whatsAppFilesVideos
        }
        // Hidden first so a rebuild after files appear clears an earlier empty message.
        requireView().tvNoRecord!!.visibility = View.GONE
        // A null list, from an unmatched type, is not size 0, so no empty message is shown for it.
        if (statusList?.size == 0) {
            requireView().tvNoRecord!!.visibility = View.VISIBLE
            if (srcType.equals("saved")) {
                requireView().tvNoRecord!!.text = getString(R.string.no_record_found_saved)
            } else if (srcType.equals("business")) {
                // An empty business list is explained differently depending on whether that
                // package is installed.
                if (FilesData.isAppInstalled("com.whatsapp.w4b")) {
                    requireView().tvNoRecord!!.text = getString(R.string.no_record_found_recent_business)
                } else {
                    requireView().tvNoRecord!!.text = getString(R.string.whatsapp_business_not_installed)
                }
            } else {
                requireView().tvNoRecord!!.text = getString(R.string.no_record_found_recent)
            }
        }
        adapter.statusList = statusList
        requireView().rvStatus!!.adapter = adapter
        adapter.onItemClickLisneter = object : StatusAdapter.OnItemClickLisneter {
            override fun onItemClick(position: Int) {
                if (type.equals("video")) {
                    FirebaseAnalytcisController.logEvent("onVideoDetail")
                    val intent =
                        Intent(
                            activity,
                            VideoViewerActivity::class.java
                        )
                    // The video viewer receives the index and source rather than a path, so it
                    // must find the file in the same source list itself.
                    intent.putExtra("position", position)
                    intent.putExtra("type", srcType)
                    startActivity(intent)
                } else {
                    FirebaseAnalytcisController.logEvent("onImageDetail")
                    val intent =
                        Intent(
                            activity,
                            ImageViewerActivity::class.java
                        )
                    // The image viewer receives the file path, which is null if no list was
                    // chosen.
                    intent.putExtra("path", statusList?.get(position)?.path)
                    startActivity(intent)
                }
            }

            override fun onShare(position: Int) {
                _position = position
                FirebaseAnalytcisController.logEvent("onShare")
                AppClass.enableAd()
                // Any type other than "image" is shared with the "v" flag.
                if (type.equals("image")) FileOperations.shareFile(
                    statusList?.get(_position),
                    activity as Context,
                    "i"
                ) else FileOperations.shareFile(
                    statusList?.get(_position),
                    activity as Context,
                    "v"
                )
            }

            override fun onDownload(position: Int) {
                // The index must be stored now because the permission callback carries only the
                // request code.
                _position = position
                writeExternalStoragePermission()
            }
        }
        isLoaded = true
    }

    // In the saved tab this action deletes the file instead of saving it
    private fun saveFile() {
        // After the delete the adapter is rebuilt from the FilesData lists so that the removed
        // item disappears.
        if (srcType.equals("saved")) {
            FirebaseAnalytcisController.logEvent("deleteFile")
            FileOperations.deleteAndRefreshFiles(statusList?.get(_position))
            setAdapter()
        } else {
            // IS_FACEBOOK chooses which interstitial is shown before the file is saved; this
            // branch does not rebuild the list.
            if (IS_FACEBOOK)
                FacebookInterstitialAds.getInstance().showAdmobInterstitalAds()
            else
                GoogleInterstitialAds.getInstance().showAdmobInterstitalAds()
            FirebaseAnalytcisController.logEvent("saveFile")
            FileOperations.saveAndRefreshFiles(statusList?.get(_position))
        }
    }

    /**
     * Until isLoaded is set, each visibility change re-runs the permission check and scan, which
     * covers pages whose first load was skipped or denied.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        if (!isLoaded) requestPermission()
    }

    companion object {
        /**
         * The bundle keys here must match the ones read in setViews; for example,
         * newInstance("video", "saved") opens the saved videos, where download deletes.
         */
        fun newInstance(type: String, srcType: String): StatusFragment {
            val fragment = StatusFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("srcType", srcType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
