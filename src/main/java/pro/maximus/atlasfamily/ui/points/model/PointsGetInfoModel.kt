/*
 * Renders one way to earn points from a BonusType. The holder finds the title, count and
 * description views once per inflated view, then bind fills them from bonusType and makes the
 * whole row clickable.
 */
package pro.maximus.atlasfamily.ui.points.model

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.BonusType

@EpoxyModelClass(layout = R.layout.item_points_info)
abstract class PointsGetInfoModel : EpoxyModelWithHolder<PointsGetInfoModel.Holder>() {

    @EpoxyAttribute
    var bonusType: BonusType? = null

    /**
     * DoNotHash keeps the listener out of the model's equality, so a new listener instance alone
     * does not cause a rebind.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onClick: View.OnClickListener? = null

    override fun bind(holder: Holder) {
        // When bonusType is null nothing is written, so a recycled view keeps the previous row's
        // texts and listener.
        bonusType?.let { bonusType ->
            with(holder) {
                tvTitle.text = bonusType.title
                // For example, a points_cnt of 50 is shown as "+ 50".
                tvCnt.text = "+ ${bonusType.points_cnt}"
                tvDescription.text = bonusType.description
                item.setOnClickListener(onClick)
            }
        }
    }

    class Holder : EpoxyHolder() {
        lateinit var item: View
        lateinit var tvTitle: TextView
        lateinit var tvCnt: TextView
        lateinit var tvDescription: TextView

        override fun bindView(itemView: View) {
            tvTitle = itemView.findViewById(R.id.tvPointTitle)
            tvCnt = itemView.findViewById(R.id.tvPointCnt)
            tvDescription = itemView.findViewById(R.id.tvText)
            item = itemView
        }
    }
}
