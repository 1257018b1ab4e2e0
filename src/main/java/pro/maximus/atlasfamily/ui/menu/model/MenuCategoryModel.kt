/*
 * Renders one menu category tile with a picture and a title, and sends taps anywhere on the tile
 * to the onClick attribute. Holder keeps the root view as well as the image and title views, so
 * bind can attach the listener to the entire row.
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
import pro.maximus.atlasfamily.data.model.MenuCategory
import pro.maximus.atlasfamily.util.ImageHelper

@EpoxyModelClass(layout = R.layout.adapter_model_menu_category)
abstract class MenuCategoryModel : EpoxyModelWithHolder<MenuCategoryModel.Holder>() {

    @EpoxyAttribute
    var menuCategory: MenuCategory? = null

    @EpoxyAttribute
    var onClick: View.OnClickListener? = null

    override fun bind(holder: Holder) {

        // The listener is set on every bind, even when it is null, so a recycled row takes this
        // model's listener instead of keeping the previous one.
        holder.item.setOnClickListener(onClick)

        menuCategory?.let {
            it.image?.let { image ->
                ImageHelper.loadImage(holder.iv, image)
            }
        }

        holder.tvTitle.text = menuCategory?.title
    }

    class Holder : EpoxyHolder() {
        lateinit var item : View
        lateinit var iv : SimpleDraweeView
        lateinit var tvTitle: TextView

        override fun bindView(itemView: View) {
            this.item = itemView
            iv = itemView.findViewById(R.id.iv)
            tvTitle = itemView.findViewById(R.id.tvTitle)
        }
    }
}
