// Written by hand for what the retired Kotlin Android Extensions plugin generated: the views of
// fragment_status.xml as properties of its root view.
package kotlinx.android.synthetic.main.fragment_status.view

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.AdView
import com.syberia.whatsappstatusdownloader.R

val View.swipeRefresh: SwipeRefreshLayout? get() = findViewById(R.id.swipeRefresh)
val View.rvStatus: RecyclerView? get() = findViewById(R.id.rvStatus)
val View.tvNoRecord: TextView? get() = findViewById(R.id.tvNoRecord)
val View.bannerAdContainer: FrameLayout get() = findViewById(R.id.bannerAdContainer)
val View.adView1: AdView get() = findViewById(R.id.adView1)
