// Stand-in for the Fresco image viewer library (not served here): only the members this app calls.
// Shows the images full-screen in a Dialog, one Fresco SimpleDraweeView per page of a ViewPager2.
package com.stfalcon.frescoimageviewer

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView

class ImageViewer private constructor() {

    /** [images] are shown through their toString(), i.e. URLs or URIs. */
    class Builder<T>(private val context: Context?, private val images: List<T>) {
        private var startPosition = 0

        fun setStartPosition(position: Int): Builder<T> {
            startPosition = position
            return this
        }

        fun show() {
            val context = context ?: return
            val pager = ViewPager2(context)
            pager.adapter = PagesAdapter(images.map { it.toString() })
            pager.setCurrentItem(startPosition, false)
            Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
                setContentView(pager)
                show()
            }
        }
    }

    private class PagesAdapter(private val urls: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = urls.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // A plain SimpleDraweeView: no pinch zoom or swipe-to-dismiss, both of which the
            // library offers.
            val view = SimpleDraweeView(parent.context)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as SimpleDraweeView).setImageURI(urls[position])
        }
    }
}
