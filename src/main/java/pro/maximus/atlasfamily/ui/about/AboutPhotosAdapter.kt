/*
 * Feeds the ViewPager2 photo gallery: setImages replaces the stored URL list and refreshes every
 * page, and each page inflates a photo layout and passes its URL to ImageHelper for the
 * SimpleDraweeView.
 */
package pro.maximus.atlasfamily.ui.about

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.util.ImageHelper

class AboutPhotosAdapter : RecyclerView.Adapter<AboutPhotosAdapter.Holder>() {

    var images: ArrayList<String> = ArrayList()

    /**
     * The elements are copied into the adapter's own list, and an empty list leaves zero pages.
     */
    fun setImages(list: List<String>) {
        images.clear()
        images.addAll(list)

        notifyDataSetChanged()
    }

    class Holder(v: View) : RecyclerView.ViewHolder(v)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_about_place_photo, parent, false)
        return Holder(v)
    }

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val iv = holder.itemView.findViewById<SimpleDraweeView>(R.id.iv)

        ImageHelper.loadImage(iv, images[position])
    }
}
