/*
 * View extensions that add a press-and-scale touch effect, set a height from the width and a
 * ratio, and size a drawable to a TextView's height or to its text's glyph height.
 */
package pro.maximus.atlasfamily.util

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.TextView

/**
 * This replaces any existing touch listener; the animator is kept per view in the closure.
 */
fun View.setPressPushAnimation(scale: Float = 0.96F) {
    var anim: ViewPropertyAnimator? = null
    setOnTouchListener { view, event ->
        if (event.actionMasked == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            anim?.cancel()
            anim = view.animate().scaleX(1F).scaleY(1F)
            anim?.start()
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            anim?.cancel()
            anim = view.animate().scaleX(scale).scaleY(scale)
            anim?.start()
        }
        // Returning false lets the event continue on to normal click handling.
        return@setOnTouchListener false
    }
}

fun View.aspectRatio(value: Float) {
    // Posting defers the work until the view has been measured, so width is known; a width of 300
    // with a value of 1.5 gives a height of 200.
    post {
        layoutParams.height = (width / value).toInt()
        requestLayout()
    }
}
fun TextView.fitDrawableToHeight(drawable: Drawable, padding:Int = 0):Drawable {
    // Uses the measured height, which is 0 before layout; for example, a height of 60 with padding
    // 12 gives 48, and a 32x24 drawable scales by 2 to 64x48.
    val height = this.height - padding
    val aspektRatio = height.toFloat() / drawable.intrinsicHeight.toFloat()
    val width = (aspektRatio * drawable.intrinsicWidth).toInt()
    drawable.setBounds(0,0,width,height)
 return drawable
}
fun TextView.fitDrawableToTextHeight(drawable: Drawable):Drawable {
    val bounds = Rect().apply {
        // Measures the glyph bounds of the current text, so the result changes with the text
        // content.
        paint.getTextBounds(text.toString(),0, text.length, this)
    }
    val aspektRatio = bounds.height().toFloat() / drawable.intrinsicHeight.toFloat()
    val width = (aspektRatio * drawable.intrinsicWidth).toInt()
    drawable.setBounds(0,0,width,bounds.height())
    return drawable
}
