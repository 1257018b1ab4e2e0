/*
 * Shows a screen of category tabs with a pager, a back button and a cart button whose badge
 * follows a shared cart count. The categories are read once from the shared MenuCategoryVM state
 * when the view is built. The shared MainActivityVM supplies the cart count and the signed-in
 * user. onViewCreated observes the count and then calls setUI, onResume refreshes the count, and
 * onDestroyView detaches the tab mediator that setUI attached.
 */
package pro.maximus.atlasfamily.ui.menu

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.fragment_all_categories_menu.*
import org.jetbrains.anko.support.v4.startActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.ui.auth.AuthActivity
import pro.maximus.atlasfamily.ui.main.MainActivity
import pro.maximus.atlasfamily.ui.main.MainActivityVM
import pro.maximus.atlasfamily.util.navigateSafe
import timber.log.Timber

class AllCategoriesMenuFragment : Fragment() {
    private val vm: MenuCategoryVM by sharedViewModel()
    private val mainVM: MainActivityVM by sharedViewModel()
    /**
     * Kept on the fragment rather than the view, so the "POS" argument is applied only on the
     * first view creation and not when the view is rebuilt.
     */
    private var firstOpen = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_all_categories_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainVM.cartCnt.observe(viewLifecycleOwner, Observer {
            // Only a positive count shows the badge; zero or less hides it.
            if (it > 0) {
                tvShoppingCnt.visibility = View.VISIBLE
                tvShoppingCnt.text = it.toString()
            } else {
                tvShoppingCnt.visibility = View.GONE
            }
        })
        setUI()
    }

    private var tabMediator: TabLayoutMediator? = null
    private fun setUI() {
        // Pushes the toolbar content below the status bar by the top inset, then consumes the
        // insets so they are not applied again further down.
        ViewCompat.setOnApplyWindowInsetsListener(view!!) { _, insets ->
            (toolbar_content.layoutParams as Toolbar.LayoutParams).topMargin =
                insets.systemWindowInsetTop
            toolbar_content.requestLayout()
            insets.consumeSystemWindowInsets()
        }
        ViewCompat.requestApplyInsets(view!!)

        btn_back.setOnClickListener { findNavController().popBackStack() }
        btn_shopping.setOnClickListener {
            // Without a signed-in user, the cart button opens AuthActivity instead of the cart.
            if (mainVM.actualUser.value != null) {
                findNavController().navigateSafe(R.id.action_allCategoriesMenuFragment_to_cartFragment)
            } else {
                startActivity<AuthActivity>()
            }
        }

        // Read once and not observed, so if the state or its categories are null, no adapter or
        // tabs are set up.
        vm.state.value?.categories?.let {
            vp_content.adapter = VPCategoriesAdapter(this, it)
            tabMediator =
                TabLayoutMediator(tablayout, vp_content, true, { tab: TabLayout.Tab, position ->
                    tab.text = it[position].title
                })
            tabMediator!!.attach()
            if (firstOpen) {
                // Initial tab position passed by the caller
                this.arguments?.let {
                    val pos = it.getInt("POS", 0)
                    Timber.d("POS: $pos")
                    // Posted so the page change runs after the current pass. For example, POS 2
                    // scrolls smoothly to the third tab, and a missing POS gives 0.
                    Handler().post { vp_content.setCurrentItem(pos, true) }
                }
                firstOpen = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.hideBottomView()
        mainVM.checkCartCnt()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tabMediator?.detach()
    }
}
