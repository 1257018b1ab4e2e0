/*
 * Gives a ViewPager2 one page per string in list. Each string is loaded through ImageHelper into
 * the item's SimpleDraweeView, and a tap reports that page's position to the listener.
 */
package pro.maximus.atlasfamily.ui.photo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.util.ImageHelper

class PhotosAdapter(val list: List<String>, val listener: OnPhotosAdapterListener) :
        RecyclerView.Adapter<PhotosAdapter.PhotoPagerHolder>() {

    interface OnPhotosAdapterListener {
        fun onPhotoClicked(pos: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoPagerHolder {
        val v: View =
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.rv_photo_item, parent, false)
        return PhotoPagerHolder(v)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(
            holder: PhotoPagerHolder,
            position: Int
    ) {
        holder.bind(list[position])
    }


    /**
     * Inner, so bind can reach the adapter's listener.
     */
    inner class PhotoPagerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: SimpleDraweeView = itemView.findViewById(R.id.image)

        fun bind(imgUrl: String) {
            ImageHelper.loadImage(image, imgUrl)
            itemView.setOnClickListener {
                // adapterPosition is read when the tap happens, not when the row is bound, so it
                // matches the page's position at that moment.
                listener.onPhotoClicked(adapterPosition)
            }
        }
    }
}
