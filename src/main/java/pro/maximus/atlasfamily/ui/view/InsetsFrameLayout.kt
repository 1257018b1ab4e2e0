package pro.maximus.atlasfamily.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.core.view.children

class InsetsFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each child gets the full insets, so sibling overlays can all pad for the system bars.
     */
    init {
        // Pass the same insets on to every child instead of letting the first one consume them
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            children.forEach { child -> ViewCompat.dispatchApplyWindowInsets(child, insets) }
            // The insets are returned unconsumed to the caller.
            insets
        }
    }
}
