/*
 * Supplies a navigation host whose root view is an InsetsFrameLayout in place of the default
 * container view, so hosted destinations are laid out inside that layout.
 */
package pro.maximus.atlasfamily.ui.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import pro.maximus.atlasfamily.ui.view.InsetsFrameLayout

class InsetsNavHostFragment : NavHostFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return InsetsFrameLayout(inflater.context)
    }
}
