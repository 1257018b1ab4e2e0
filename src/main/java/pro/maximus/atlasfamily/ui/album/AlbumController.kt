/*
 * Turns a list of image strings into one Epoxy album model each and forwards every tap to the
 * caller with the clicked view, that image string and its position.
 */
package pro.maximus.atlasfamily.ui.album

import android.view.View
import com.airbnb.epoxy.TypedEpoxyController
import pro.maximus.atlasfamily.ui.album.model.albumImage

class AlbumController(
    private val onClick: (view: View, image:String, position:Int) -> Unit
) : TypedEpoxyController<List<String>>() {

    override fun buildModels(data: List<String>) {
        data.forEachIndexed { index, image ->
            albumImage {
                // The list index is the model id, so repeated image strings still get distinct
                // ids.
                id(index)
                image(image)
                onClick{_, _, view, position ->
                    onClick(view, image, position)
                }
            }
        }
    }
}
