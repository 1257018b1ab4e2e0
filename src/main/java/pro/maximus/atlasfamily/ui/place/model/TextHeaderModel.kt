/*
 * Declares a header row with no bound data: bind and the holder do nothing, and the model always
 * takes two grid spans, a full row when totalSpanCount is 2.
 */
package pro.maximus.atlasfamily.ui.place.model

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
abstract class TextHeaderModel : EpoxyModelWithHolder<TextHeaderModel.Holder>() {
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return 2
    }

    override fun bind(holder: Holder) {
    }


    class Holder : EpoxyHolder() {
        override fun bindView(itemView: View) {
        }
    }
}
