/*
 * Robolectric tests of HomeActivity. Before each test, storage read permission is granted and the
 * storage is emptied. The tests check tab tints and pages, and that a swipe does not change the
 * page. They check that the how-it-works dialog, once accepted, does not come back. They check the
 * menu rows, and that the status folders are rescanned both when the screen resumes and when the
 * repeating alarm fires.
 */
package com.syberia.whatsappstatusdownloader

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.syberia.whatsappstatusdownloader.activities.HomeActivity
import com.syberia.whatsappstatusdownloader.activities.SavedStatusActivity
import com.syberia.whatsappstatusdownloader.common.CustomViewPager
import com.syberia.whatsappstatusdownloader.common.SAVED_FOLDER
import com.syberia.whatsappstatusdownloader.fragments.HomeFragment
import com.syberia.whatsappstatusdownloader.utils.CheckFilesService
import com.syberia.whatsappstatusdownloader.utils.FilesData
import com.syberia.whatsappstatusdownloader.utils.StatusSaverSharedStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Emptying the storage before each test keeps files placed by one test out of the lists of
        // the next.
        emptyStorage()
    }

    /**
     * setup takes the activity through create, start and resume, so the screen is live and laid
     * out.
     */
    private fun openHome() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    @Test
    fun tabsSwitchThePagesThatASwipeLeavesAndTintOnlyTheTappedTab() {
        val home = openHome()
        val pager = home.findViewById<CustomViewPager>(R.id.viewPager)
        val tabs = listOf(R.id.tvHome, R.id.tvBusiness, R.id.tvSaved, R.id.tvMenu).map { home.findViewById<AppCompatTextView>(it) }
        val black = ContextCompat.getColor(home, R.color.colorBlack)
        val primary = ContextCompat.getColor(home, R.color.colorPrimary)
        // At launch only the first tab has colorPrimary. A FirebaseAnalytics log entry starting
        // with HomeActivity must already be written.
        assertEquals(listOf(primary, black, black, black), tabs.map { it.currentTextColor })
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("HomeActivity") })

        home.findViewById<View>(R.id.tabMenu).performClick()
        // Tapping tabMenu selects page 3, the last of the four. Its tab alone turns primary.
        assertEquals(3, pager.currentItem)
        assertEquals(listOf(black, black, black, primary), tabs.map { it.currentTextColor })

        // The drag runs from x 10 to x 300, toward the previous page. The page staying at 3 shows
        // that swiping is off while tab taps still switch pages.
        drag(pager, 10f, 100f, 300f, 100f)
        idle()
        assertEquals(3, pager.currentItem)

        home.findViewById<View>(R.id.tabHome).performClick()
        assertEquals(0, pager.currentItem)
        assertEquals(listOf(primary, black, black, black), tabs.map { it.currentTextColor })
    }

    @Test
    fun howItWorksShowsOnLaunchUntilOk() {
        openHome()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        openHome()
        // The second HomeActivity shows no new dialog, so the latest dialog is still the one
        // dismissed with OK.
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun menuRowsOpenTheSavedScreenAndTheStorePage() {
        // One saved image is placed before any screen opens, so the saved image list should hold
        // exactly 1 item.
        placeFiles(SAVED_FOLDER, "saved.jpg")
        val home = openHome()
        home.findViewById<View>(R.id.tabMenu).performClick()
        home.findViewById<View>(R.id.tvSavedStatuses).performClick()
        // Robolectric only records the started intent, so the saved screen is built from it by
        // hand.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(SavedStatusActivity::class.java.name, intent.component!!.className)
        // recreate destroys and rebuilds the activity. The count of 1 HomeFragment checks that the
        // rebuilt screen does not add a second fragment beside the restored one.
        val saved = Robolectric.buildActivity(SavedStatusActivity::class.java, intent).setup().recreate().get()
        idle()
        assertEquals(1, saved.supportFragmentManager.fragments.count { it is HomeFragment })
        assertEquals(1, statusList(saved, "saved", "image").rows.adapter!!.itemCount)

        // The menu page of home is still reachable here, because building the saved screen did not
        // touch home.
        home.findViewById<View>(R.id.tvHowItWorks).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.how_it_work_description), dialog.findViewById<TextView>(android.R.id.message).text.toString())

        try {
            home.findViewById<View>(R.id.tvRateUs).performClick()
            val store = shadowOf(home).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, store.action)
            // The store URI carries this app's package name after the id parameter.
            assertEquals("market://details?id=com.syberia.whatsappstatusdownloader", store.dataString)
            assertTrue(StatusSaverSharedStorage.isReviewed())
        } finally {
            // The key is removed even when an assertion fails, so the review flag does not carry
            // into other tests.
            StatusSaverSharedStorage.removeKey("isReviewed")
        }
    }

    @Test
    fun comingBackToHomeRescansTheStatusFolders() {
        // The status file is placed after setup, so only a rescan on resume can put it into the
        // list.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val status = placeFiles(STATUSES, "new.jpg")[0]
        // Pausing and then resuming runs the rescan.
        home.pause().resume()
        assertEquals(listOf(status), FilesData.whatsAppFilesImages)
    }

    @Test
    fun theScheduledCheckRescansTheStatusFolders() {
        openHome()
        // The alarm HomeActivity scheduled repeats every 60000 ms, which is one minute.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).peekNextScheduledAlarm()!!
        assertEquals(60000L, alarm.interval)
        val status = placeFiles(STATUSES, "new.jpg")[0]
        // Sending the alarm's PendingIntent and idling lets the broadcast start CheckFilesService.
        // Robolectric records that start but does not run the service.
        alarm.operation!!.send()
        idle()
        val service = shadowOf(app).nextStartedService
        assertEquals(CheckFilesService::class.java.name, service.component!!.className)
        // startCommand calls onStartCommand with flags 0 and startId 1, which scans and then stops
        // the service.
        Robolectric.buildService(CheckFilesService::class.java, service).create().startCommand(0, 1)
        assertEquals(listOf(status), FilesData.whatsAppFilesImages)
    }
}
