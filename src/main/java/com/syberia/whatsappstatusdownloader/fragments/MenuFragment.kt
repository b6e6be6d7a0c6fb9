/*
 * Inflates the menu layout and gives its three rows their actions. Saved statuses starts
 * SavedStatusActivity with the host activity as context. How it works shows a one-button dialog
 * with the description text. Rate us first stores the review flag and then opens the store page
 * for this app's own package. Every listener is set in onViewCreated, so the rows act only while
 * this view exists.
 */
package com.syberia.whatsappstatusdownloader.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.syberia.whatsappstatusdownloader.R
import com.syberia.whatsappstatusdownloader.activities.SavedStatusActivity
import com.syberia.whatsappstatusdownloader.utils.StatusSaverSharedStorage

/**
 * The Menu tab: the saved statuses screen, the how-it-works text and the store page.
 */
class MenuFragment : Fragment() {

    companion object {
        fun newInstance(): MenuFragment {
            return MenuFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvSavedStatuses).setOnClickListener {
            startActivity(Intent(activity, SavedStatusActivity::class.java))
        }
        view.findViewById<TextView>(R.id.tvHowItWorks).setOnClickListener {
            // requireContext throws once the fragment is detached. A click can come only while the
            // view is attached.
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.how_it_works)
                .setMessage(R.string.how_it_work_description)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
        view.findViewById<TextView>(R.id.tvRateUs).setOnClickListener {
            // The flag is stored on the tap itself, before the store intent is sent and whatever
            // it leads to. HomeActivityTest reads it back through isReviewed.
            StatusSaverSharedStorage.setUserReviewFlag(true)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().packageName)))
        }
    }
}
