/*
 * Renders the points balance with a button. The holder finds the balance text and the button,
 * shows "0" as a start value and puts a coin icon to the left of the text. bind then writes the
 * count and sets the button's listener.
 */
package pro.maximus.atlasfamily.ui.points.model

import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.google.android.material.textview.MaterialTextView
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.util.fitDrawableToTextHeight

@EpoxyModelClass(layout = R.layout.item_points)
abstract class PointsInfoModel : EpoxyModelWithHolder<PointsInfoModel.Holder>() {

    @EpoxyAttribute
    var pointsCnt: Int? = null

    /**
     * DoNotHash keeps the listener out of the model's equality, so swapping in a new listener
     * alone does not cause a rebind.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onClick: View.OnClickListener? = null

    override fun bind(holder: Holder) {
        // A null count renders as "0".
        holder.tvPoints.text = (pointsCnt ?: 0).toString()
        holder.btnGo.setOnClickListener(onClick)
    }

    class Holder : EpoxyHolder() {
        lateinit var tvPoints: TextView
        lateinit var btnGo: AppCompatButton

        override fun bindView(itemView: View) {
            tvPoints = itemView.findViewById<MaterialTextView>(R.id.tv_points).apply {
                text = "0"
                // setCompoundDrawables draws the drawable with the bounds already set on it, so
                // fitDrawableToTextHeight must size it first. If the drawable cannot be loaded, no
                // icon is shown.
                AppCompatResources.getDrawable(context, R.drawable.ic_coins)?.let {
                    setCompoundDrawables(fitDrawableToTextHeight(it), null, null, null)
                }
            }
            btnGo = itemView.findViewById(R.id.btnGo)
        }
    }
}
