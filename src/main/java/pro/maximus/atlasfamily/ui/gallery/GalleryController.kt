/*
 * Feeds a paged gallery list into a two-column Epoxy grid, with one model per item and an
 * empty-state model when there are none. A click hands the row's bound Gallery to the given
 * callback.
 */
package pro.maximus.atlasfamily.ui.gallery

import android.view.View

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging.PagedListEpoxyController

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Gallery
import pro.maximus.atlasfamily.ui.gallery.model.GalleryModel_
import pro.maximus.atlasfamily.ui.gallery.model.emptyGallery

class GalleryController(
    private val onAlbumSelect: (View, View, View) -> Unit,
    private val onGalleyClickListener: (Gallery) -> Unit
) :
    PagedListEpoxyController<Gallery>() {
    override fun addModels(models: List<EpoxyModel<*>>) {
        // With no item models, only the placeholder is shown.
        if (models.isEmpty()) {
            emptyGallery {
                id("emptyGallery")
            }
        }
        super.addModels(models)
    }

    override fun getSpanCount(): Int {
        return 2
    }

    override fun buildItemModel(currentPosition: Int, item: Gallery?): EpoxyModel<*> {
        // A null item gets its negated position as its id, e.g. -3 at position 3.
        return GalleryModel_()
            .id(item?.id ?: -currentPosition)
            .gallery(item)
            .layout(R.layout.layout_gallery_item)
            .onGalleryClick { model, _, _, _ ->
                model.gallery()?.let {
                    onGalleyClickListener(it)
                }
            }
    }


}
