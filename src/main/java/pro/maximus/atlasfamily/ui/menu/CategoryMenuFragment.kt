/*
 * Shows one category's dishes in an Epoxy list. The category id and title arrive as fragment
 * arguments. The view model's state drives the progress bar and the paged list handed to the
 * controller. Tapping a dish opens the dish screen with the dish and the category title. The
 * filter request, built from the shared view model's selected place id and the category id, is
 * sent only on the first view creation; a later view on the same fragment instance reuses the
 * state the view model already holds.
 */
package pro.maximus.atlasfamily.ui.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.airbnb.epoxy.EpoxyRecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.ui.main.MainActivityVM
import pro.maximus.atlasfamily.util.navigateSafe
import timber.log.Timber

class CategoryMenuFragment : Fragment() {

    private val vm: CategoryProductsVM by viewModel()
    private val mainVM: MainActivityVM by sharedViewModel()

    /**
     * Cleared after the first filter request, so a view recreated on this same fragment instance
     * does not ask the view model to reload.
     */
    private var firstOpen = true

    private val controller by lazy {
        CategoryMenuProductsController { dish ->
            val bundle = Bundle().apply {
                putParcelable("DISH", dish)
                // The title is forwarded only when arguments exist; a missing key yields "" and
                // that empty title is still put.
                arguments?.getString("CATEGORY_TITLE", "")?.let {
                    putString("CATEGORY_TITLE", it)
                }
            }
            findNavController().navigateSafe(
                R.id.action_allCategoriesMenuFragment_to_dishFragment,
                bundle
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_category_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Bound to viewLifecycleOwner so the observer goes away with the view; a state whose
        // products are null leaves the current list untouched.
        vm.state.observe(viewLifecycleOwner, Observer { state ->
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility =
                if (state.isLoading) View.VISIBLE else View.GONE
            state.products?.let {
                controller.submitList(it)
            }
        })
        setUi()
    }

    fun setUi() {
        requireView().findViewById<EpoxyRecyclerView>(R.id.rvMenu).setController(controller)
        Timber.d("firstOpen: $firstOpen")
        if (firstOpen) {
            // A missing id defaults to 0 and is still passed to applyFilter; only null arguments
            // skip the call.
            arguments?.getInt("CATEGORY_ID", 0)?.let { id ->
                vm.applyFilter(mainVM.getSelectedPlaceId(), id)
            }
            firstOpen = false
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(categoryId: Int, categoryTitle: String) = CategoryMenuFragment().apply {
            arguments = Bundle().apply {
                putInt("CATEGORY_ID", categoryId)
                putString("CATEGORY_TITLE", categoryTitle)
            }
        }
    }
}
