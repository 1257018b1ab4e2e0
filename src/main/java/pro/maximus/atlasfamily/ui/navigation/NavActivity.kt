/*
 * Base activity that wires navigation: setUpNavigation registers a custom fragment navigator on
 * the host's controller and then sets the graph, and setUpBottomNavigation binds a
 * BottomNavigationView to that controller and makes reselecting a tab return its nested graph to
 * the start.
 */
package pro.maximus.atlasfamily.ui.navigation

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView

open class NavActivity : AppCompatActivity() {

    fun setUpNavigation(navHost: Fragment, navigator: FragmentNavigator, graph: Int) {
        val navController = navHost.findNavController()
        // Registered before setGraph so graph destinations that name this navigator can be
        // resolved.
        navController.navigatorProvider.addNavigator(navigator)
        navController.setGraph(graph)
    }

    fun setUpBottomNavigation(navView: BottomNavigationView, navHost: Fragment) {
        navView.setupWithNavController(navHost.findNavController())
        navView.setOnNavigationItemReselectedListener {
            // On reselect, the visible tab's inner NavController pops back to its graph's start
            // destination, keeping that destination.
            navHost.childFragmentManager.fragments.forEach { fragment ->
                if (fragment.isVisible) {
                    fragment.childFragmentManager.fragments.firstOrNull()?.findNavController()?.run {
                        popBackStack(graph.startDestination, false)
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
