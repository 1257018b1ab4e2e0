package pro.maximus.atlasfamily.ui.about.model

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.PlaceInformation

@EpoxyModelClass
abstract class PlaceDescriptionModel : EpoxyModelWithHolder<PlaceDescriptionModel.Holder>() {

    @EpoxyAttribute
    var placeInfo: PlaceInformation? = null

    override fun bind(holder: Holder) {
        // With no place or no description the text is cleared, so a recycled view keeps no text
        // from a previous bind.
        placeInfo?.description?.apply {
            // Text layout is measured off the main thread with the view's own metrics, then
            // applied when ready, on the shared executor PrecomputedTextCompat keeps for null.
            val precomputedText = PrecomputedTextCompat.getTextFuture(
                this,
                TextViewCompat.getTextMetricsParams(holder.tvDescription),
                null)
            holder.tvDescription.setTextFuture(precomputedText)
        } ?: holder.tvDescription.run { setTextFuture(null); text = null }
    }

    class Holder : EpoxyHolder() {
        lateinit var tvDescription: AppCompatTextView
        override fun bindView(itemView: View) {
            tvDescription = itemView.findViewById(R.id.tv_description)
        }
    }
}
