/*
 * Shows one news item by inflating its layout, wiring the toolbar and back button, and observing
 * OneNewsVM's state. It then asks the VM to load the id passed in the arguments. Each state
 * toggles a progress bar and a UI lock by its loading flag. An ERROR or NO_INTERNET resource shows
 * its message in a toast; otherwise any loaded News fills the views.
 */
package pro.maximus.atlasfamily.ui.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.facebook.drawee.view.SimpleDraweeView
import kotlin.jvm.JvmStatic
import org.koin.androidx.viewmodel.ext.android.viewModel
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.Resource
import pro.maximus.atlasfamily.data.model.News
import pro.maximus.atlasfamily.util.disableUi
import pro.maximus.atlasfamily.util.enableUi
import pro.maximus.atlasfamily.util.getDateStringFromTillTime
import pro.maximus.atlasfamily.util.ImageHelper

class OneNewsFragment : Fragment() {

    /**
     * Supplied by Koin and scoped to this fragment.
     */
    private val vm: OneNewsVM by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_one_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUi()
    }

    fun setUi() {
        // Pushes the toolbar content below the status bar, so a top inset of 24 px becomes a 24 px
        // top margin. The insets are then consumed so child views do not apply them again.
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { _, insets ->
            val toolbarContent: FrameLayout = requireView().findViewById(R.id.toolbar_content)
            val layoutParams = toolbarContent.layoutParams as Toolbar.LayoutParams
            layoutParams.topMargin = insets.systemWindowInsetTop
            requireView().findViewById<FrameLayout>(R.id.toolbar_content).requestLayout()
            insets.consumeSystemWindowInsets()
        }
        requireView().findViewById<ImageButton>(R.id.btn_back).setOnClickListener {
            findNavController().popBackStack()
        }
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed and requireView()
        // inside the callback has a view to return.
        vm.state.observe(viewLifecycleOwner) { viewState ->
            if (viewState.isLoading) {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                disableUi()
            } else {
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                enableUi()
            }
            // Failures appear only as a toast; the views keep whatever an earlier successful state
            // put in them.
            if (viewState.news.status == Resource.Status.ERROR ||
                viewState.news.status == Resource.Status.NO_INTERNET
            ) {
                Toast.makeText(context, viewState.news.message, Toast.LENGTH_SHORT).show()
            } else {
                // A non-error state with null data leaves the views untouched.
                val news = viewState.news.data
                news?.let {
                    configureNewsUI(it)
                }
            }
        }
        arguments?.let {
            // getInt returns 0 when the key is absent, so a fragment made by newInstance(null)
            // asks the VM for id 0.
            val newsId = it.getInt("NEWS_ID")
            vm.getNewsById(newsId)
        }
    }

    /**
     * The title fills both the toolbar and the body, and the date line is built from the start and
     * end times together.
     */
    fun configureNewsUI(news: News) {
        requireView().findViewById<TextView>(R.id.tvToolbarTitle).let {
            it.text = news.title
        }
        requireView().findViewById<SimpleDraweeView>(R.id.img_news).let {
            ImageHelper.loadImage(it, news.image)
        }
        requireView().findViewById<TextView>(R.id.tv_news_title).let {
            it.text = news.title
        }
        requireView().findViewById<TextView>(R.id.tv_news_date).let {
            it.text = getDateStringFromTillTime(news.startDatetime, news.endDatetime)
        }

        requireView().findViewById<TextView>(R.id.tv_event_description).let {
            it.text = news.text
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(newsId: Int?): OneNewsFragment {
            val fragment = OneNewsFragment()
            val bundle = Bundle()
            // A null id stores nothing, leaving the bundle empty.
            newsId?.apply {
                bundle.putInt("NEWS_ID", newsId)
            }

            fragment.arguments = bundle
            return fragment
        }
    }
}
