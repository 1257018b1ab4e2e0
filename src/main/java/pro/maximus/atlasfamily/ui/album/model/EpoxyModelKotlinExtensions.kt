/*
 * Lets an EpoxyController build an AlbumImageModel_ in a lambda and add it.
 */
package pro.maximus.atlasfamily.ui.album.model

import com.airbnb.epoxy.EpoxyController

inline fun EpoxyController.albumImage(modelInitializer: AlbumImageModelBuilder.() -> Unit) {
    AlbumImageModel_().apply(modelInitializer).addTo(this)
}
