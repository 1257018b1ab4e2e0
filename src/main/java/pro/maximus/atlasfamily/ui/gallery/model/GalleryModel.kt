/*
 * Epoxy model that shows one Gallery as a grid cell: up to three stacked cover images, a title and
 * a formatted start date. The Holder looks up its views once, and bind fills them each time the
 * model is bound to a possibly recycled view.
 */
package pro.maximus.atlasfamily.ui.gallery.model

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.facebook.drawee.view.SimpleDraweeView
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Gallery
import pro.maximus.atlasfamily.util.ImageHelper
import pro.maximus.atlasfamily.util.getAlbumDateStringFromTime

@EpoxyModelClass(layout = R.layout.epoxy_gallery)
abstract class GalleryModel : EpoxyModelWithHolder<GalleryModel.Holder>() {
    @EpoxyAttribute
    var gallery: Gallery? = null

    @EpoxyAttribute
    lateinit var onCLick: (view: View, sharedElement0: View, sharedElement1: View) -> Unit

    @EpoxyAttribute
    var onGalleryClick: View.OnClickListener? = null

    override fun bind(holder: Holder) {
        // With no gallery, only the click listener is set.
        if (gallery != null) {
            // The first cover fills the front image and the next two the back ones; a back image
            // with no cover is cleared.
            gallery!!.cover?.let {
                ImageHelper.loadImage(holder.ivFront, it[0])
                when (it.size) {
                    // Setting the controller to null clears any image left from an earlier bind of
                    // this recycled view. For example, two covers load the front and first back
                    // image and clear the second. Covers past the third are ignored.
                    1 -> { holder.ivBack1.controller = null; holder.ivBack2.controller = null }
                    2 -> { ImageHelper.loadImage(holder.ivBack1, it[1]); holder.ivBack2.controller = null }
                    else -> {
                        ImageHelper.loadImage(holder.ivBack1, it[1])
                        ImageHelper.loadImage(holder.ivBack2, it[2])
                    }
                }
            }
            holder.tvTitle.text = gallery!!.title
            holder.tvDate.text = getAlbumDateStringFromTime(gallery!!.start_date)
        }
        // A null listener replaces any listener left from an earlier bind.
        holder.container.setOnClickListener(onGalleryClick)
    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 1
    }

    class Holder : EpoxyHolder() {
        lateinit var container: View
        lateinit var ivFront: SimpleDraweeView
        lateinit var ivBack1: SimpleDraweeView
        lateinit var ivBack2: SimpleDraweeView
        lateinit var tvTitle: TextView
        lateinit var tvDate: TextView
        /**
         * Runs once when the holder is created, so the lookups are not repeated on each bind. The
         * whole item view serves as the click target.
         */
        override fun bindView(itemView: View) {
            ivFront = itemView.findViewById(R.id.iv_front)
            ivBack1 = itemView.findViewById(R.id.iv_back_1)
            ivBack2 = itemView.findViewById(R.id.iv_back_2)
            tvTitle = itemView.findViewById(R.id.tv_title)
            tvDate = itemView.findViewById(R.id.tv_date)
            container = itemView
        }
    }
}
