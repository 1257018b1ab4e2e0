/*
 * Renders one dish's title, description and picture into a single Epoxy list row. The generated
 * DishDescriptionModel_ carries the dish attribute. Epoxy first calls Holder.bindView once for
 * each inflated view to cache its child views, and bind then copies the dish fields into them.
 */
package pro.maximus.atlasfamily.ui.menu.model

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.facebook.drawee.view.SimpleDraweeView

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Dish
import pro.maximus.atlasfamily.util.ImageHelper

@EpoxyModelClass(layout = R.layout.adapter_model_description)
abstract class DishDescriptionModel : EpoxyModelWithHolder<DishDescriptionModel.Holder>() {

    @EpoxyAttribute
    var dish : Dish? = null

    override fun bind(holder: Holder) {

        // When dish is null, bind changes none of the views.
        dish?.let {
            holder.tvTitle.text = it.title
            holder.tvDescription.text = it.description
            // Image loading is skipped when the image string is null, empty or only whitespace,
            // such as " ".
            if(!it.image.isNullOrBlank()) {
                ImageHelper.loadImage(holder.iv, it.image)
            }
        }

    }

    class Holder : EpoxyHolder() {

        lateinit var iv : SimpleDraweeView
        lateinit var tvTitle: TextView
        lateinit var tvDescription: TextView

        override fun bindView(itemView: View) {
            iv = itemView.findViewById(R.id.iv)
            tvTitle = itemView.findViewById(R.id.tvTitle)
            tvDescription = itemView.findViewById(R.id.tvDescription)
        }
    }
}
