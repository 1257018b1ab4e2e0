// Stand-in for the DotsIndicator library's view (not served here): only the members this app calls.
// A row of round dots; the selected one is drawn in another colour.
package com.mazenrashed.dotsindicator

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

class DotsIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    /** Draws [count] dots, the first one selected. */
    fun initDots(count: Int) {
        removeAllViews()
        val size = dp(8)
        repeat(count) {
            addView(View(context), LayoutParams(size, size).apply { setMargins(dp(4), 0, dp(4), 0) })
        }
        setDotSelection(0)
    }

    fun setDotSelection(position: Int) {
        for (i in 0 until childCount) {
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == position) SELECTED_COLOR else UNSELECTED_COLOR)
            }
        }
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private companion object {
        val SELECTED_COLOR = Color.rgb(0x42, 0x42, 0x42)
        val UNSELECTED_COLOR = Color.rgb(0xBD, 0xBD, 0xBD)
    }
}
