/*
 * Binds the image_url layout attribute on an AppCompatImageView through a data-binding adapter.
 */
package com.syberia.whatsappstatusdownloader.common

import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.BindingAdapter

@BindingAdapter("image_url")
fun setContentType(ivImage: AppCompatImageView, url: String?) {
}
