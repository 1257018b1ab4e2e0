/*
 * Epoxy model that inflates item_empty and has no attributes. Its holder keeps no view references,
 * so binding changes nothing on screen.
 */
package pro.maximus.atlasfamily.ui.news.model

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import pro.maximus.atlasfamily.R

@EpoxyModelClass(layout = R.layout.item_empty)
abstract class NewsEmptyModel: EpoxyModelWithHolder<NewsEmptyModel.Holder>() {

    class Holder : EpoxyHolder() {

        override fun bindView(itemView: View) {

        }
    }
}
