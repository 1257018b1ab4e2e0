// Stand-in for the iOS-style SwitchView library (not served here): only the members this app calls.
// A rounded track with a round thumb; a click toggles it and tells the listener.
package vn.luongvo.widget.iosswitchview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class SwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(view: SwitchView, isChecked: Boolean)
    }

    private var checkedListener: OnCheckedChangeListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var isChecked: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            invalidate()
            checkedListener?.onCheckedChanged(this, value)
        }

    init {
        isClickable = true
        // The library's app:checked attribute gives the start state.
        for (i in 0 until (attrs?.attributeCount ?: 0)) {
            if (attrs!!.getAttributeName(i) == "checked") isChecked = attrs.getAttributeBooleanValue(i, false)
        }
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener) {
        checkedListener = listener
    }

    override fun performClick(): Boolean {
        isChecked = !isChecked
        return super.performClick()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        setMeasuredDimension(
            resolveSize((51 * density).toInt(), widthMeasureSpec),
            resolveSize((31 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        val radius = h / 2
        paint.color = if (isChecked) Color.rgb(0x4C, 0xD9, 0x64) else Color.rgb(0xE5, 0xE5, 0xE5)
        canvas.drawRoundRect(0f, 0f, w, h, radius, radius, paint)
        paint.color = Color.WHITE
        val inset = h * 0.06f
        canvas.drawCircle(if (isChecked) w - radius else radius, radius, radius - inset, paint)
    }
}
