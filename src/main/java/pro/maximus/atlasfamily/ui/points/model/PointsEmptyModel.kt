/*
 * Describes a row for the empty points state. Its layout shows no data, so the holder looks up no
 * views and the model has no attributes.
 */
package pro.maximus.atlasfamily.ui.points.model

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import pro.maximus.atlasfamily.R

@EpoxyModelClass(layout = R.layout.item_points_empty)
abstract class PointsEmptyModel : EpoxyModelWithHolder<PointsEmptyModel.Holder>() {

    class Holder : EpoxyHolder() {
        override fun bindView(itemView: View) {

        }
    }
}
