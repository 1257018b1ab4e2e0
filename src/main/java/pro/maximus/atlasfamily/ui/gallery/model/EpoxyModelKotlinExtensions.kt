/*
 * Builder helpers that create the generated models, apply the caller's settings and add each model
 * to the receiving controller.
 */
package pro.maximus.atlasfamily.ui.gallery.model

import com.airbnb.epoxy.EpoxyController

fun EpoxyController.gallery(modelInitializer: GalleryModelBuilder.() -> Unit) {
    GalleryModel_().apply(modelInitializer).addTo(this)
}

fun EpoxyController.emptyGallery(modelInitializer: EmptyGalleryModelBuilder.() -> Unit) {
    EmptyGalleryModel_().apply(modelInitializer).addTo(this)
}
