package pro.maximus.atlasfamily.ui.news.model

import com.airbnb.epoxy.EpoxyController

/**
 * This extension function makes a models method receive a kotlin lambda to build the model.
 * So that you can use a syntax that looks like adding a parameter to the model:
 *  myModel {
 *     id(1)
 *  }
 *
 * Rather than calling property methods on the model:
 *  MyModel_()
 *     .id(1)
 */
public inline fun EpoxyController.news(modelInitializer: NewsModelBuilder.() -> Unit) {
    // NewsModel_ is generated from NewsModel's @EpoxyModelClass; the builder block runs before
    // addTo adds it to this controller.
    NewsModel_().apply(modelInitializer).addTo(this)
}

public inline fun EpoxyController.newsEmpty(modelInitializer: NewsEmptyModelBuilder.() -> Unit) {
    NewsEmptyModel_().apply(modelInitializer).addTo(this)
}
