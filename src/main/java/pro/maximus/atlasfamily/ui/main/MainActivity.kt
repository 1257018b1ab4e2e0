/*
 * Hosts the main screen, whose fragments sit in the root navigation host and are switched through
 * the bottom navigation bar. onCreate builds the navigator from the root fragment's child fragment
 * manager and NavHostController, links the bar to that same host, and then copies the place data
 * passed in the launching intent into the shared view model. Fragments can call the public helpers
 * to hide or show the bar, read its height or switch to the events tab. Each onResume reloads
 * login and cart state from storage.
 */
package pro.maximus.atlasfamily.ui.main

import android.os.Bundle
import android.view.View
import androidx.navigation.NavHost
import androidx.navigation.NavHostController
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Place
import pro.maximus.atlasfamily.ui.navigation.BottomNavigationNavigator
import pro.maximus.atlasfamily.ui.navigation.NavActivity
import timber.log.Timber

class MainActivity : NavActivity() {

    private val vm: MainActivityVM by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // navigation
        setUpNavigation(
            supportFragmentManager.findFragmentById(R.id.root)!!,
            BottomNavigationNavigator(
                this,
                supportFragmentManager.findFragmentById(R.id.root)!!.childFragmentManager,
                R.id.root,
                (supportFragmentManager.findFragmentById(R.id.root) as NavHost).navController as NavHostController
            ),
            R.navigation.nav_main
        )
        setUpBottomNavigation(
            bottom_nav,
            supportFragmentManager.findFragmentById(R.id.root)!!
        )


        val extras = this.intent.extras

        extras?.let {

            // The extras are applied only when the launching intent carries some; the "PLACE"
            // entry may be absent, which leaves the selected place null.
            vm.selectedPlace.value = it.getParcelable("PLACE") as Place?
            vm.allPlaces.value = it["ALL_PLACES"] as ArrayList<Place>

        }


    }

    fun hideBottomView() {
        bottom_nav.visibility = View.GONE
    }

    fun showBottomView() {
        bottom_nav.visibility = View.VISIBLE
    }

    /**
     * This is the size from the last layout pass, so it is 0 until the bar has been measured and
     * also 0 while it is GONE.
     */
    fun getBottomNavigationHeight(): Int {
        return bottom_nav.measuredHeight
    }

    fun selectEvents() {
        bottom_nav.selectedItemId = R.id.nav_events
    }

    /**
     * This runs every time the activity comes back to the foreground, so a login or cart change
     * made on another screen is picked up here.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        vm.checkIfUserIsLogedIn()
        vm.checkCartCnt()
    }

}
