/*
 * Robolectric tests of the home screen's status lists against a real folder tree in emulated
 * external storage. Before each test, storage permissions are granted, storage is emptied, status
 * files are written into the WhatsApp and WhatsApp Business status folders, and a HomeActivity is
 * built. The tests find each StatusFragment by source and type, then check row counts, empty-list
 * messages and banners, and the save, share and repost actions. Lists read the folders only when
 * the activity is created, so a test reopens HomeActivity to see changes on disk.
 */
package com.syberia.whatsappstatusdownloader

import android.Manifest
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.FrameLayout
import android.widget.VideoView
import com.syberia.whatsappstatusdownloader.activities.HomeActivity
import com.syberia.whatsappstatusdownloader.activities.ImageViewerActivity
import com.syberia.whatsappstatusdownloader.activities.VideoViewerActivity
import com.syberia.whatsappstatusdownloader.common.SAVED_FOLDER
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StatusListsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Kept in the order written, so index 2 is c.mp4, the only video.
     */
    private lateinit var statuses: List<File>
    private lateinit var home: HomeActivity

    @Before
    fun placeStatuses() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        emptyStorage()
        // The home lists expect two images (a.jpg, b.png) and one video (c.mp4), so .nomedia is
        // never listed.
        statuses = placeFiles(STATUSES, "a.jpg", "b.png", "c.mp4", ".nomedia")
        // This is the only Business file, so the Business image list has one row and the Business
        // video list is empty.
        placeFiles(BUSINESS_STATUSES, "d.jpeg")
        home = openHome()
    }

    private fun openHome(): HomeActivity {
        // idle() drains the main looper, so work posted during setup has run before any list is
        // read.
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        return activity
    }

    private fun install(packageName: String) {
        // A PackageInfo with only a package name is enough for the app's installed checks that
        // these tests rely on.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { this.packageName = packageName })
    }

    @Test
    fun statusFoldersFillTheHomeAndBusinessListsAndEmptyListsSayWhy() {
        assertEquals(2, statusList(home, "home", "image").rows.adapter!!.itemCount)
        assertEquals(1, statusList(home, "home", "video").rows.adapter!!.itemCount)
        assertEquals(1, statusList(home, "business", "image").rows.adapter!!.itemCount)
        assertNull(statusList(home, "home", "image").noRecordText)

        val businessVideos = statusList(home, "business", "video")
        // There are no Business videos and WhatsApp Business is not installed, so the empty text
        // names the missing app.
        assertEquals(app.getString(R.string.whatsapp_business_not_installed), businessVideos.noRecordText)
        // the banner is on every list but the Business ones
        assertEquals(1, statusList(home, "home", "image").requireView().findViewById<FrameLayout>(R.id.bannerAdContainer).childCount)
        assertEquals(0, businessVideos.requireView().findViewById<FrameLayout>(R.id.bannerAdContainer).childCount)

        install("com.whatsapp.w4b")
        // Only the home files go; d.jpeg stays, so the Business video list is still empty but now
        // shows the recent-business text.
        statuses.forEach { it.delete() }
        // A new activity is needed because the lists built earlier keep their old contents.
        val next = openHome()
        assertEquals(app.getString(R.string.no_record_found_recent_business), statusList(next, "business", "video").noRecordText)
        assertEquals(app.getString(R.string.no_record_found_recent), statusList(next, "home", "image").noRecordText)
    }

    @Test
    fun downloadSavesACopyThatTheSavedTabListsAndDeletes() {
        val images = statusList(home, "home", "image")
        val file = images.statusList!![0]
        // In a home list this button copies the status into SAVED_FOLDER; in the saved list the
        // same id deletes the copy.
        images.rowView(0, R.id.ivDownload).performClick()
        val copy = File(Environment.getExternalStorageDirectory(), "$SAVED_FOLDER/${file.name}")
        // placeFiles writes each file's own name as its text, so both files must read "a.jpg".
        assertEquals(file.readText(), copy.readText())
        assertEquals(app.getString(R.string.saved_message), ShadowToast.getTextOfLatestToast())

        // The saved list that was already open is not refreshed by the download.
        assertEquals(app.getString(R.string.no_record_found_saved), statusList(home, "saved", "image").noRecordText)
        val saved = statusList(openHome(), "saved", "image")
        assertEquals(1, saved.rows.adapter!!.itemCount)
        saved.rowView(0, R.id.ivDownload).performClick()
        assertFalse(copy.exists())
        assertEquals(0, saved.rows.adapter!!.itemCount)
        assertEquals(app.getString(R.string.no_record_found_saved), saved.noRecordText)
    }

    @Test
    fun imageRowOpensTheViewerWhoseButtonsSaveShareAndRepost() {
        val images = statusList(home, "home", "image")
        val file = images.statusList!![1]
        // Id 0 means the row itself, which opens the viewer on that file's path.
        images.rowView(1, 0).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(ImageViewerActivity::class.java.name, intent.component!!.className)
        assertEquals(file.path, intent.getStringExtra("path"))

        // The viewer is built from the captured intent, so it receives the same "path" extra.
        val viewer = Robolectric.buildActivity(ImageViewerActivity::class.java, intent).setup().get()
        viewer.findViewById<View>(R.id.ivInDownload).performClick()
        assertTrue(File(Environment.getExternalStorageDirectory(), "$SAVED_FOLDER/${file.name}").exists())

        viewer.findViewById<View>(R.id.clShare).performClick()
        val chooser = shadowOf(viewer).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Share wraps the real send intent in a chooser, and the type and stream sit on the inner
        // intent.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/*", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.syberia.whatsappstatusdownloader.provider", uri.authority)
        // The content URI must resolve through the provider to the status file itself, so its text
        // is the file's name.
        assertEquals(file.readText(), app.contentResolver.openInputStream(uri)!!.reader().readText())

        viewer.findViewById<View>(R.id.clRepost).performClick()
        // Without com.whatsapp installed, repost starts nothing and only shows a toast.
        assertNull(shadowOf(viewer).nextStartedActivity)
        assertEquals(app.getString(R.string.whatsapp_not_installed), ShadowToast.getTextOfLatestToast())
        install("com.whatsapp")
        viewer.findViewById<View>(R.id.clRepost).performClick()
        val repost = shadowOf(viewer).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, repost.action)
        assertEquals("com.whatsapp", repost.`package`)
        // Repost sends the same provider URI that share produced.
        assertEquals(uri, repost.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun videoRowOpensTheVideoViewerOnThatFileWhichItSaves() {
        val videos = statusList(home, "home", "video")
        videos.rowView(0, R.id.ivShare).performClick()
        val send = shadowOf(home).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("video/*", send.type)

        videos.rowView(0, 0).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(VideoViewerActivity::class.java.name, intent.component!!.className)
        val viewer = Robolectric.buildActivity(VideoViewerActivity::class.java, intent).setup().get()
        // The viewer plays exactly the path it was given.
        assertEquals(statuses[2].path, shadowOf(viewer.findViewById<VideoView>(R.id.videoView)).videoPath)
        viewer.findViewById<View>(R.id.ivInDownload).performClick()
        assertTrue(File(Environment.getExternalStorageDirectory(), "$SAVED_FOLDER/c.mp4").exists())
    }
}
