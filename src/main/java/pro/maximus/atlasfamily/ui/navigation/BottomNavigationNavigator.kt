/*
 * Runs bottom-tab navigation on fragments: each destination's fragment is kept in the
 * FragmentManager under its id as tag and is shown or hidden rather than replaced, while a private
 * stack of destination ids drives back presses. navigate shows the fragment and updates that
 * stack, popBackStack walks the stack back through the NavHostController, and the stack is saved
 * and restored as an int array.
 */
package pro.maximus.atlasfamily.ui.navigation

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator
import java.util.Stack

@Navigator.Name("bottom_navigation_fragment")
class BottomNavigationNavigator(
    private val context: Context,
    private val manager: FragmentManager,
    private val containerId: Int,
    private val navHostController: NavHostController
) : FragmentNavigator(context, manager, containerId) {

    /**
     * Destination ids with the most recent on top; navigate removes an id before pushing it, so
     * each id appears at most once.
     */
    private val backStack = Stack<Int>()

    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ): NavDestination? {
        val tag = destination.id.toString()
        val newTransaction = manager.beginTransaction()

        // The tab being left is hidden and capped at STARTED, so it keeps its state and view but
        // is no longer resumed.
        val currentFragment = manager.primaryNavigationFragment
        if (currentFragment != null) {
            newTransaction.hide(currentFragment)
            newTransaction.setMaxLifecycle(currentFragment, Lifecycle.State.STARTED)
        }

        // A fragment already added under this tag is reused and resumed; otherwise a new one is
        // created and added with the tag, so later visits find it.
        val fragment: Fragment = manager.findFragmentByTag(tag)?.also {
            newTransaction.show(it)
            newTransaction.setMaxLifecycle(it, Lifecycle.State.RESUMED)
        } ?: instantiateFragment(
            context,
            manager,
            destination.className,
            args
        ).also {
            it.arguments = args
            newTransaction.add(containerId, it, tag)
        }

        newTransaction.setPrimaryNavigationFragment(fragment)
        newTransaction.setReorderingAllowed(true)
        // Committed at once, so the fragment is attached and primary before the stack bookkeeping
        // below and before the next navigate reads primaryNavigationFragment.
        newTransaction.commitNowAllowingStateLoss()
        // Tells the shown fragment, whether reused or just added, that it is not hidden.
        fragment.onHiddenChanged(false)

        //Bottom navigation logic
        if (backStack.getOrNull(0) == destination.id) backStack.clear()
        // Returning to the bottom entry resets history; otherwise a revisited id moves to the top,
        // e.g. [A, B, C] navigating to B gives [A, C, B], and [A, B] navigating to A gives [A].
        if (backStack.contains(destination.id)) {
            backStack.remove(destination.id)
        }
        backStack.push(destination.id)

        // Back handling by the controller is on only while there is an earlier entry to return to.
        if (backStack.size == 1) navHostController.enableOnBackPressed(false)
        else navHostController.enableOnBackPressed(true)

        return destination
    }

    override fun popBackStack(): Boolean {
        // The last entry stays: there is nothing to go back to.
        if (backStack.size <= 1) return false
        backStack.pop()
        // Shows the destination now on top through the controller, e.g. [A, B, C] becomes [A, B]
        // and B is navigated to.
        navHostController.navigate(backStack.peek())
        return false
    }

    override fun onSaveState(): Bundle? {
        return bundleOf(
            "nav_stack" to backStack.toIntArray()
        )
    }

    override fun onRestoreState(savedState: Bundle?) {
        savedState?.let { bundle ->
            bundle.getIntArray("nav_stack")?.let {
                it.forEach {
                    // Stack iterates bottom to top, so pushing in array order rebuilds the saved
                    // order.
                    backStack.push(it)
                }
            }
        }
    }
}
