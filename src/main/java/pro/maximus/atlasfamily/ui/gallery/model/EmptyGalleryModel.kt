/*
 * Epoxy model for the empty-gallery layout, which binds no data.
 */
package pro.maximus.atlasfamily.ui.gallery.model

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import pro.maximus.atlasfamily.R

@EpoxyModelClass(layout = R.layout.epoxy_empty_gallery)
abstract class EmptyGalleryModel: EpoxyModelWithHolder<EmptyGalleryModel.Holder>() {
    /**
     * Takes the whole row of the grid, unlike gallery items, which take one span.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return totalSpanCount
    }

    class Holder : EpoxyHolder() {
        override fun bindView(itemView: View) {
        }
    }
}
