/*
 * Builds the Epoxy models for a paged news list, adding an empty-state model when there are no
 * items and forwarding item clicks to the given callback.
 */
package pro.maximus.atlasfamily.ui.news

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.paging.PagedListEpoxyController
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.News
import pro.maximus.atlasfamily.ui.news.model.NewsEmptyModel_
import pro.maximus.atlasfamily.ui.news.model.NewsModel_

class NewsController(
    private val onNewsClickListener: (News) -> Unit,
) : PagedListEpoxyController<News>() {

    override fun addModels(models: List<EpoxyModel<*>>) {
        if (models.isEmpty()) {
            // Added ahead of the items only when there are none, so the list shows the empty
            // state.
            NewsEmptyModel_()
                .id("emptyNews")
                .addTo(this)
        }
        super.addModels(models)
    }

    override fun buildItemModel(currentPosition: Int, item: News?): EpoxyModel<*> {
        return NewsModel_()
            .id(item?.id ?: -currentPosition)
            .news(item)
            .layout(R.layout.layout_news_item)
            .onClick { model, _, _, _ ->
                model.news()?.let { onNewsClickListener(it) }
            }
    }
}
