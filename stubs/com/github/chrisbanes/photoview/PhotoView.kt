// Stand-in for PhotoView, which no registry here serves: a plain ImageView, without its zoom.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class PhotoView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs)
