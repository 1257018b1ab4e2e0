/*
 * Renders one dish card in a category list: picture, name, weight and price, with taps on the
 * whole card going to onClick. Epoxy calls Holder.bindView once for each inflated view to cache
 * the root and child views. bind then fills them from the dish attribute and logs each bound dish
 * through Timber.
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
import pro.maximus.atlasfamily.util.setTwoDigitsFormat

import timber.log.Timber

@EpoxyModelClass(layout = R.layout.adapter_menu_category_product)
abstract class MenuCategoryProductModel : EpoxyModelWithHolder<MenuCategoryProductModel.Holder>() {

    @EpoxyAttribute
    var onClick: View.OnClickListener? = null

    @EpoxyAttribute
    var dish: Dish? = null

    override fun bind(holder: Holder) {

        // This runs before the dish check, so the listener is replaced or cleared even when dish
        // is null.
        holder.item.setOnClickListener(onClick)

        dish?.let {
            it.image?.let { image ->
                ImageHelper.loadImage(holder.iv, image)
            }

            Timber.d("DISH: $it,\n\nweight: ${it.weight}")

            holder.tvTitle.text = it.title
            holder.tvWeight.text = it.weight
            // The price is formatted with setTwoDigitsFormat and followed by a space and the
            // hryvnia sign.
            holder.tvPrice.text = "${it.profit_price.setTwoDigitsFormat()} ₴"
        }


    }

    class Holder : EpoxyHolder() {
        lateinit var item: View
        lateinit var iv: SimpleDraweeView
        lateinit var tvTitle: TextView
        lateinit var tvWeight: TextView
        lateinit var tvPrice: TextView

        override fun bindView(itemView: View) {
            this.item = itemView
            iv = itemView.findViewById(R.id.iv)
            tvTitle = itemView.findViewById(R.id.tv_name)
            tvWeight = itemView.findViewById(R.id.tv_weight)
            tvPrice = itemView.findViewById(R.id.tv_price)
        }
    }
}
