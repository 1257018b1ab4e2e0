/*
 * Shows numbered photo cards and tracks quiz progress with one index, lastSelectedPosition. The
 * card at that index is drawn as current, cards before it as answered, and cards after it as
 * plain. setImages loads a set and clears progress. Each selectCard call moves the index forward
 * and redraws the two cards that changed. setCurrentCard jumps to an index without redrawing
 * anything.
 */
package pro.maximus.atlasfamily.ui.quiz

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Image
import pro.maximus.atlasfamily.util.ImageHelper

class RVPhotoQuizAdapter : RecyclerView.Adapter<RVPhotoQuizAdapter.ViewHolder>() {

    /**
     * addAll copies the elements into this list, so later changes to the caller's list do not
     * reach the adapter.
     */
    private var imageList = ArrayList<Image>()
    /**
     * At -1 every card binds as plain. When it equals itemCount, every card binds as answered.
     */
    var lastSelectedPosition = -1

    fun setImages(list: List<Image>){
        // The next selectCard call after this makes card 0 the current card.
        lastSelectedPosition = -1
        imageList.clear()
        imageList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rv_photo_quiz_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return imageList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    // Moves to the next card and refreshes it together with the previous one
    fun selectCard() {
        // Stops advancing once past the end; for example, with 3 cards the position stops at 3, so
        // extra calls only repeat the refresh.
        if (lastSelectedPosition < itemCount) {
            lastSelectedPosition++
        }
        // This guard skips the refresh once the index has moved past the last card.
        if (lastSelectedPosition < itemCount) {
            notifyItemChanged(lastSelectedPosition)
        }
        // The previous card turns from current to answered. For example, moving from 1 to 2
        // refreshes cards 2 and 1.
        if (lastSelectedPosition > 0) {
            notifyItemChanged(lastSelectedPosition - 1)
        }
    }

    /**
     * This only stores the index, so visible cards keep their old look until they are bound again.
     */
    fun setCurrentCard(number: Int){
        lastSelectedPosition = number
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val img = itemView.findViewById<SimpleDraweeView>(R.id.img)
        private val tvNumber = itemView.findViewById<TextView>(R.id.tvNumber)
        private val selectedView = itemView.findViewById<View>(R.id.selectedView)
        private val frameCard = itemView.findViewById<FrameLayout>(R.id.frameCard)

        fun bind(pos: Int) {
            // The label is 1-based, so position 0 shows "1".
            tvNumber.text = (pos + 1).toString()
            ImageHelper.loadImage(img, imageList[pos].link)

            if (lastSelectedPosition == adapterPosition) {
                setCardCurrent()
            }
            else {
                // Cards before the current index count as answered, and cards after it are drawn
                // plain.
                if (adapterPosition < lastSelectedPosition) {
                    setCardAnswered()
                } else {
                    // Reused views can carry an overlay from an earlier card, so plain cards hide
                    // it explicitly.
                    selectedView.visibility = View.GONE
                    tvNumber.isSelected = false
                }
            }
        }

        /**
         * Both states show the same overlay view. Only its background and the number's selected
         * state tell them apart.
         */
        fun setCardCurrent(){
            selectedView.visibility = View.VISIBLE
            tvNumber.isSelected = true
            selectedView.setBackgroundResource(R.drawable.selected_border_associate_card)
        }

        fun setCardAnswered(){
            selectedView.visibility = View.VISIBLE
            tvNumber.isSelected = false
            selectedView.setBackgroundResource(R.drawable.frame_foreground_card)
        }
    }
}
