/*
 * Epoxy row for one News item, built from item_news. The holder looks up the image, title, date
 * and sale frame once per view, and bind fills them from the news attribute. When news is null,
 * only the title is cleared and the click listener set. The date, image and sale frame then keep
 * whatever the recycled view last showed.
 */
package pro.maximus.atlasfamily.ui.news.model

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.facebook.drawee.view.SimpleDraweeView
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.News
import pro.maximus.atlasfamily.util.ImageHelper
import pro.maximus.atlasfamily.util.getDateStringFromTillTime
import timber.log.Timber

@EpoxyModelClass(layout = R.layout.item_news)
abstract class NewsModel() : EpoxyModelWithHolder<NewsModel.Holder>() {

    @EpoxyAttribute
    var news: News? = null

    @EpoxyAttribute
    var onClick: View.OnClickListener? = null

    override fun bind(holder: Holder) {

        Timber.d("bind, news: ${news.toString()}")

        // The listener is attached to the image only, not to the whole row, so taps elsewhere on
        // the item do nothing.
        holder.iv.setOnClickListener(onClick)

        holder.tvTitle.text = news?.title

        news?.let { news ->
            holder.tvDate.text = getDateStringFromTillTime(
                timeStart = news.startDatetime,
                timeEnd = news.endDatetime
            )
            ImageHelper.loadImage(holder.iv, news.image)
            // The sale frame is hidden explicitly for non-promo items, because a recycled view may
            // still be showing it from an earlier promo item.
            if (news.is_promo) {
                holder.frameSale.visibility = View.VISIBLE
            } else {
                holder.frameSale.visibility = View.GONE
            }
        }

    }

    class Holder : EpoxyHolder() {
        lateinit var iv: SimpleDraweeView
        lateinit var tvTitle: TextView
        lateinit var tvDate: TextView
        lateinit var frameSale: FrameLayout

        override fun bindView(itemView: View) {
            iv = itemView.findViewById(R.id.iv)
            tvTitle = itemView.findViewById(R.id.tv_title)
            tvDate = itemView.findViewById(R.id.tv_date)
            frameSale = itemView.findViewById(R.id.frameSale)
        }
    }
}
