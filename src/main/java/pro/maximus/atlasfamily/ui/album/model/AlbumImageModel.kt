/*
 * Epoxy list item that shows one image in a SimpleDraweeView: the holder caches the view once in
 * bindView, and bind loads the image through ImageHelper and sets the tap listener.
 */
package pro.maximus.atlasfamily.ui.album.model

import android.view.View
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.facebook.drawee.view.SimpleDraweeView
import pro.maximus.atlasfamily.util.ImageHelper

abstract class AlbumImageModel : EpoxyModelWithHolder<AlbumImageModel.Holder>() {

    @EpoxyAttribute
    lateinit var image: String

    @EpoxyAttribute
    lateinit var onClick: View.OnClickListener

    override fun bind(holder: Holder) {
        super.bind(holder)
        ImageHelper.loadImage(holder.iv, image)
        holder.iv.setOnClickListener(onClick)
    }

    class Holder : EpoxyHolder() {

        lateinit var iv: SimpleDraweeView

        override fun bindView(itemView: View) {
            // The item's root view must itself be a SimpleDraweeView, or this cast throws.
            iv = itemView as SimpleDraweeView
        }
    }

}
