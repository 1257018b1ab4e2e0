/*
 * Shows one question's images with their titles and lets the user pick a single answer.
 * setQuestionImages loads a new list and opens selection again. The first tap on an item
 * highlights it and closes selection for every item through the shared flag. It then reports the
 * pick to clickListener.
 */
package pro.maximus.atlasfamily.ui.quiz

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Image
import pro.maximus.atlasfamily.util.ImageHelper

class RVAssociateAdapter(val clickListener: (Int) -> Unit) :
    RecyclerView.Adapter<RVAssociateAdapter.ViewHolder>() {

    /**
     * All view holders share this flag, so one tap blocks taps on every other item until
     * setQuestionImages sets it back to true.
     */
    var isSelectionAvalaible: Boolean = true
    var images = emptyList<Image>()
    var lastSelectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rv_associate_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Call this for each new question, because otherwise taps stay blocked after the previous
     * answer.
     */
    fun setQuestionImages(imgs: List<Image>) {
        isSelectionAvalaible = true
        images = imgs
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(images[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val img = itemView.findViewById<SimpleDraweeView>(R.id.img)
        val tvTitle = itemView.findViewById<TextView>(R.id.tvTitle)
        val selectedView = itemView.findViewById<View>(R.id.selectedView)

        fun bind(image: Image) {
            // A reused view may still show a highlight from an earlier item, so bind clears it
            // first.
            selectedView.visibility = View.GONE
            tvTitle.isSelected = false
            tvTitle.text = image.title
            ImageHelper.loadImage(img, image.link)
            itemView.setOnClickListener {
                if (isSelectionAvalaible) {
                    isSelectionAvalaible = false
                    selectedView.visibility = View.VISIBLE
                    tvTitle.isSelected = true
                    // The listener receives a 1-based answer number
                    clickListener(adapterPosition+1)
                }
            }
        }
    }
}
