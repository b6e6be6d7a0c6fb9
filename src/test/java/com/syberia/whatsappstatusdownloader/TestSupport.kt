package com.syberia.whatsappstatusdownloader

import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.syberia.whatsappstatusdownloader.fragments.HomeFragment
import com.syberia.whatsappstatusdownloader.fragments.StatusFragment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/**
 * Empties the emulated external storage. It stays at one path for the whole run, as on a device,
 * where FileProvider keeps the roots it has read.
 */
fun emptyStorage() {
    val storage = File("target/test-storage").absoluteFile
    storage.deleteRecursively()
    ShadowEnvironment.setExternalStorageDirectory(storage.toPath())
}

/** Files named in the folder under the emulated external storage. */
fun placeFiles(folder: String, vararg names: String): List<File> {
    val dir = File(Environment.getExternalStorageDirectory(), folder).apply { mkdirs() }
    return names.map { File(dir, it).apply { writeText(it) } }
}

const val STATUSES = "WhatsApp/Media/.Statuses"
const val BUSINESS_STATUSES = "WhatsApp Business/Media/.Statuses"

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The Images or Videos list ("image" or "video") of the HomeFragment of that source. */
fun statusList(activity: FragmentActivity, srcType: String, type: String): StatusFragment {
    val home = activity.supportFragmentManager.fragments
        .first { it is HomeFragment && it.srcType == srcType }
    return home.childFragmentManager.fragments.map { it as StatusFragment }.first { it.type == type }
}

val Fragment.rows: RecyclerView get() = requireView().findViewById(R.id.rvStatus)

val Fragment.noRecordText: CharSequence?
    get() = requireView().findViewById<TextView>(R.id.tvNoRecord).takeIf { it.visibility == View.VISIBLE }?.text

/** The view of the given id in the row at position, once laid out (id 0: the row itself). */
fun Fragment.rowView(position: Int, id: Int): View {
    rows.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
    rows.layout(0, 0, 640, 2000)
    return rows.findViewHolderForAdapterPosition(position)!!.itemView.let { if (id == 0) it else it.findViewById(id) }
}

/** A finger dragged over the view from one point to another. */
fun drag(view: View, fromX: Float, fromY: Float, toX: Float, toY: Float) {
    val start = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, fromY, 0))
    for (step in 1..10) {
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE,
            fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10, 0))
    }
    view.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, toX, toY, 0))
}
