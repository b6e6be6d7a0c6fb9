/*
 * Shows status files in a RecyclerView, loading each file's path into the row's image through
 * Glide. Every row shares the isSaved and isVideo flags. They pick the action icon and decide
 * whether the play overlay shows. Because they are read only when a row is bound, changing them
 * takes effect only once rows are rebound. Taps on the row, its download icon and its share icon
 * are passed to one listener as adapter positions, and the listener must map them back into
 * statusList itself.
 */
package com.syberia.whatsappstatusdownloader.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.syberia.whatsappstatusdownloader.R
import com.syberia.whatsappstatusdownloader.databinding.ItemStatusBinding

import java.io.File

class StatusAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null counts as empty in getItemCount, so no rows appear until a list is set. After replacing
     * it, the caller must notify the adapter before rows refresh.
     */
    var statusList: List<File>? = null
    var isSaved: Boolean = false
    var isVideo: Boolean = false
    /**
     * Optional. While it is null, every click handler below skips its callback because each one
     * goes through ?.let.
     */
    var onItemClickLisneter: OnItemClickLisneter? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // attachToRoot is false because RecyclerView attaches the item view itself.
        val itemStatusBinding: ItemStatusBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_status,
                parent,
                false
        )

        return ViewHolder(itemStatusBinding.root, itemStatusBinding)

    }

    override fun getItemCount(): Int {
        return statusList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // onCreateViewHolder only ever creates this ViewHolder, so the check passes for every row
        // and serves to smart-cast to the binding.
        if (holder is ViewHolder) {

            // Each branch sets the icon and visibility explicitly, because a recycled holder still
            // carries whatever the previous row set.
            if (isSaved) {
                holder.itemStatusBinding.ivDownload.setImageResource(R.drawable.ic_delete_icon)
            } else {
                holder.itemStatusBinding.ivDownload.setImageResource(R.drawable.ic_download_icon)
            }
            if(isVideo) {
                holder.itemStatusBinding.view.visibility = View.VISIBLE
                holder.itemStatusBinding.ivPlay.visibility = View.VISIBLE
            } else {
                holder.itemStatusBinding.view.visibility = View.GONE
                holder.itemStatusBinding.ivPlay.visibility = View.GONE
            }
            // Loads by path string. override(600, 600) fixes the decoded size at 600 by 600
            // pixels, whatever the view measures.
            Glide.with(context)
                    .load(statusList?.get(position)?.path)
                    .apply(RequestOptions().override(600, 600))
                    .into(holder.itemStatusBinding.ivImage)
        }

    }

    /**
     * It is an inner class so the handlers can read the adapter's current onItemClickLisneter when
     * a click happens, not when the holder is built.
     */
    inner class ViewHolder(var rootView: View, var itemStatusBinding: ItemStatusBinding) : RecyclerView.ViewHolder(rootView) {

        init {

            rootView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // adapterPosition is read at click time, so it follows moves. It is
                    // RecyclerView.NO_POSITION (-1) while the item is pending removal, and then
                    // no callback is made.
                    if (adapterPosition != RecyclerView.NO_POSITION) onItemClickLisneter?.let {
                        it.

                                onItemClick(adapterPosition)
                    }
                }
            })

            // The icon shows delete or download depending on isSaved, but both cases fire the same
            // onDownload callback, so the listener must know which mode it is in.
            itemStatusBinding.ivDownload.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) onItemClickLisneter?.let {
                    it.onDownload(adapterPosition)
                }
            }
            itemStatusBinding.ivShare.setOnClickListener {

                if (adapterPosition != RecyclerView.NO_POSITION) onItemClickLisneter?.let {
                    it.onShare(adapterPosition)
                }
            }
        }
    }

    interface OnItemClickLisneter {
        fun onItemClick(position: Int)
        fun onDownload(position: Int)
        fun onShare(position: Int)
    }

}
