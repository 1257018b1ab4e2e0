/*
 * Shows a web page, given by the "LINK" argument, in a WebView with a back button; initViews reads
 * the argument after the view is inflated, and setupWebView configures the WebView and loads the
 * page.
 */
package pro.maximus.atlasfamily.ui.events

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import kotlinx.android.synthetic.main.fragment_event_widget.view.*
import pro.maximus.atlasfamily.R
import timber.log.Timber

class EventWidgetFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.fragment_event_widget, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    fun initViews() {
        requireView().webView.visibility = View.VISIBLE
        // Without a "LINK" argument nothing is loaded and the WebView stays blank.
        arguments?.getString("LINK")?.let { setupWebView(null, it) }

        requireView().btn_back.setOnClickListener { findNavController().popBackStack() }
    }

    fun setupWebView(htmlStr: String?, link: String?) {
        Timber.d("link: $link")
        requireView().webView.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Timber.d("shouldOverrideUrlLoading, url: $url")
                // Returning true after loading the URL here keeps every followed link inside this
                // WebView rather than handing it to the system.
                view?.loadUrl(url)
                return true
            }
        }
        // Both are off by default in WebView; pages that use scripts or localStorage need them.
        requireView().webView.settings.javaScriptEnabled = true
        requireView().webView.settings.domStorageEnabled = true

        link?.let { requireView().webView.loadUrl(it) }
    }

}
