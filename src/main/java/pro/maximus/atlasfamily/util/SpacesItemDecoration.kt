/*
 * Puts the same spacing on all four sides of every RecyclerView item.
 */
package pro.maximus.atlasfamily.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacesItemDecoration(private val mSpacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, recyclerView: RecyclerView,
                                state: RecyclerView.State) {
        // Gaps between neighbouring items add up, so a spacing of 8 gives 16 pixels between them.
        outRect.left=mSpacing
        outRect.top=mSpacing
        outRect.right=mSpacing
        outRect.bottom=mSpacing




    }
}
