/*
 * Shows a titled screen with an images tab and a videos tab for the source type passed in its
 * arguments. newInstance stores the type in the argument bundle. onViewCreated then reads it,
 * builds a pager of two StatusFragment instances that share that type, and picks the title. Every
 * lookup goes through requireView, so setViews must run only after the view exists.
 */
package com.syberia.whatsappstatusdownloader.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.syberia.whatsappstatusdownloader.R
import com.syberia.whatsappstatusdownloader.adapters.ViewPagerAdapter
import com.syberia.whatsappstatusdownloader.common.CustomViewPager
import com.syberia.whatsappstatusdownloader.controllers.FirebaseAnalytcisController
import com.google.android.material.tabs.TabLayout

class HomeFragment : Fragment() {
    var srcType: String? = null

    companion object {
        fun newInstance(srcType: String): HomeFragment {
            val frag = HomeFragment()
            val bundle = Bundle()
            bundle.putString("srcType", srcType)
            frag.arguments = bundle
            return frag
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViews()
    }

    private fun setViews() {
        FirebaseAnalytcisController.logEvent("HomeFragment")

        // srcType stays null when no arguments were supplied, for example when the fragment is
        // created without newInstance.
        arguments?.let {
            srcType = it.getString("srcType")
        }

        // This call must follow the argument read, because the adapter passes srcType on to each
        // child fragment.
        setViewPagerAdapter()
        requireView().findViewById<AppCompatImageView>(R.id.ivBack)
            .setOnClickListener {
                this@HomeFragment.activity?.finish()
            }

        // String?.equals is null-safe, so a null srcType or any value other than "home" selects
        // the saved title. The back button is hidden in either branch.
        if (srcType.equals("home")) {
            requireView().findViewById<AppCompatImageView>(R.id.ivBack).visibility =
                View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.tvTitle).text =
                getString(R.string.whats_app_stories_recent)
        } else {
            requireView().findViewById<AppCompatImageView>(R.id.ivBack).visibility =
                View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.tvTitle).text =
                getString(R.string.whats_app_stories_saved)
        }
    }

    private fun setViewPagerAdapter() {
        val adapter = ViewPagerAdapter(childFragmentManager)
        // A null srcType reaches the child as an empty string rather than null.
        adapter.addFragment(
            StatusFragment.newInstance("image", srcType ?: ""),
            getString(R.string.tab_images)
        )
        adapter.addFragment(
            StatusFragment.newInstance("video", srcType ?: ""),
            getString(R.string.tab_videos)
        )
        // A limit of 2 covers both pages, so neither child fragment is destroyed when the user
        // switches tabs.
        requireView().findViewById<CustomViewPager>(R.id.viewPager).offscreenPageLimit = 2
        requireView().findViewById<CustomViewPager>(R.id.viewPager).adapter = adapter
        // Creates one tab per adapter page, in the image-then-video order added above.
        requireView().findViewById<TabLayout>(R.id.tabs)
            .setupWithViewPager(requireView().findViewById<CustomViewPager>(R.id.viewPager))
    }
}
