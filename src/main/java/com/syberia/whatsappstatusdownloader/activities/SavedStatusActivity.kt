/*
 * Shows the saved-statuses list on its own screen by placing one HomeFragment, created with
 * "saved", into R.id.container on first creation.
 */
package com.syberia.whatsappstatusdownloader.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.syberia.whatsappstatusdownloader.R
import com.syberia.whatsappstatusdownloader.fragments.HomeFragment

class SavedStatusActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_status)
        // After a recreation the fragment manager has restored the fragment already.
        if (savedInstanceState == null) {
            val fragment_saved = HomeFragment.newInstance("saved")
            addFragment(R.id.container, fragment_saved, "HomeFragment")
        }
    }

    /**
     * Adds rather than replaces, so a second call would stack another fragment in the container;
     * commit() schedules the transaction to run later on the main thread.
     */
    protected fun addFragment(containerViewId: Int, fragment: Fragment, fragmentTag: String) {
        supportFragmentManager
            .beginTransaction()
            .add(containerViewId, fragment, fragmentTag)
            .commit()
    }
}
