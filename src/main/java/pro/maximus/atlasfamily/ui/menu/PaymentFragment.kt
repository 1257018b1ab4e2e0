/*
 * Shows a payment page in a WebView and switches to a success, failed or pending screen depending
 * on which redirect URL the page navigates to. HTML arrives either from the fragment arguments in
 * setUi or from the view model's state, and each time it goes through setupWebView, which resets
 * the screen and installs a client that intercepts navigation. An approved redirect asks the view
 * model for a payment code. When the state later carries that code, setPaymentSuccess clears the
 * cart and shows the code and order date. Every method looks up its views through requireView, so
 * they only work while the fragment's view exists.
 */
package pro.maximus.atlasfamily.ui.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.airbnb.lottie.LottieAnimationView

import org.koin.androidx.viewmodel.ext.android.viewModel

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.requests.OrderRequest
import pro.maximus.atlasfamily.util.cleanCurrentPlaceCart
import pro.maximus.atlasfamily.util.getOrderDateStringFromTime

import timber.log.Timber

class PaymentFragment : Fragment() {

    private val vm: PaymentVM by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each state field is handled independently, so one emission can toggle the progress bar,
        // reload the page, show a toast and show success together.
        vm.state.observe(viewLifecycleOwner, Observer {
            val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
            progressBar.visibility = if (it.loading) View.VISIBLE else View.GONE


            it.htmlStr?.let {
                setupWebView(it)

            }

            it.message?.let {
                Toast.makeText(requireActivity(), it, Toast.LENGTH_SHORT).show()
            }

            it.code?.let { code -> setPaymentSuccess(code) }

        })

        // setUi runs after the observer is registered, so HTML from either source goes through the
        // same setupWebView path.
        setUi()
    }

    fun setUi() {
        val webView = requireView().findViewById<WebView>(R.id.webView)
        // JavaScript is enabled before any HTML is loaded, because setUi may call setupWebView
        // below.
        webView.settings.javaScriptEnabled = true

        arguments?.let { bundle ->
            val htmlStr = bundle.getString("HTML")
            Timber.d("htmlStr: $htmlStr")

            // The argument is cast directly, so a non-null value of another type throws
            // ClassCastException.
            if (bundle.get("ORDER_REQUEST") != null)
                vm.setOrderRequest(bundle.get("ORDER_REQUEST") as OrderRequest)


            htmlStr?.let {
                setupWebView(it)
            }
        }

        requireView().findViewById<ImageButton>(R.id.btn_back).setOnClickListener {
            findNavController().popBackStack()
        }

        requireView().findViewById<AppCompatButton>(R.id.btnRetryPay).setOnClickListener {
            vm.retryMakingOrder()
        }
    }


    /**
     * Hides all result groups and stops the animation first, so calling this again returns the
     * screen to the web page state.
     */
    fun setupWebView(htmlStr: String) {
        requireView().findViewById<Group>(R.id.groupPaymentSuccess).visibility = View.GONE
        requireView().findViewById<Group>(R.id.groupPaymentFailed).visibility = View.GONE
        requireView().findViewById<Group>(R.id.groupPaymentProcess).visibility = View.GONE
        requireView().findViewById<LottieAnimationView>(R.id.paymentAnim).visibility = View.GONE
        requireView().findViewById<LottieAnimationView>(R.id.paymentAnim).cancelAnimation()
        requireView().findViewById<WebView>(R.id.webView).visibility = View.VISIBLE

        requireView().findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // Returning true means the WebView never follows a link on its own. Non-result URLs
            // are loaded explicitly with loadUrl and pass through this method again. A null URL
            // loads nothing.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Timber.d("shouldOverrideUrlLoading, url: $url")

                url?.let {
                    // The path segment that follows "payApproved/" is passed on as the order
                    // number, e.g. ".../payApproved/1234" gives "1234".
                    if (it.contains("/payApproved/")) {
                        // The search omits the leading slash and substring keeps everything to the
                        // end. Any trailing path or query therefore stays in the number:
                        // ".../payApproved/12/x?y=1" gives "12/x?y=1".
                        val index = it.indexOf("payApproved/")
                        var orderNum = it.substring(index)
                        orderNum = orderNum.replace("payApproved/", "")
                        Timber.d("PayApproved, orderNum: $orderNum")

                        vm.getPaymentCode(orderNum)
                    } else if (it.endsWith("/payDeclined")) {
                        setPaymentFailed()
                    } else if (it.endsWith("/payPending")) {
                        setPaymentProcess()
                    } else view?.loadUrl(it)

                }

                return true
            }
        }

        // With a null base URL the HTML is loaded as about:blank.
        requireView().findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
            null,
            htmlStr,
            "text/html",
            "utf-8",
            null
        )
    }


    /**
     * Reached from the state observer once the view model supplies a code. The cart is cleared
     * before any view is changed.
     */
    private fun setPaymentSuccess(code: String) {
        cleanCurrentPlaceCart()

        requireView().findViewById<LottieAnimationView>(R.id.paymentAnim)
            .setAnimation("payment_success.json")
        requireView().findViewById<LottieAnimationView>(R.id.paymentAnim).playAnimation()
        requireView().findViewById<LottieAnimationView>(R.id.paymentAnim).visibility = View.VISIBLE


        // Four-digit codes are shown split into two pairs
        var newProcessCode = code
        // "1234" becomes "12 34"; codes of any other length are shown unchanged.
        if (code.length == 4) {
            newProcessCode =
                StringBuilder().append(code.substring(0, 2)).append(" ")
                    .append(code.substring(2)).toString()
        }
        requireView().findViewById<TextView>(R.id.tvCode).text = newProcessCode
        requireView().findViewById<WebView>(R.id.webView).visibility = View.GONE


        // The date is read from the current state value. If it is null, tvOrderDate keeps its
        // previous text.
        vm.state.value?.date?.let {
            Timber.d("date: $it")
            requireView().findViewById<TextView>(R.id.tvOrderDate).text =
                getOrderDateStringFromTime(it)
        }

        requireView().findViewById<Group>(R.id.groupPaymentSuccess).visibility = View.VISIBLE
    }

    /**
     * Only shows the failed views. The other groups stay as setupWebView left them.
     */
    fun setPaymentFailed() {
        requireView().findViewById<WebView>(R.id.webView).visibility = View.GONE

        requireView().findViewById<LottieAnimationView>(R.id.paymentAnim)
            .setAnimation("payment_failed.json")
        requireView().findViewById<LottieAnimationView>(R.id.paymentAnim).playAnimation()
        requireView().findViewById<LottieAnimationView>(R.id.paymentAnim).visibility = View.VISIBLE
        requireView().findViewById<Group>(R.id.groupPaymentFailed).visibility = View.VISIBLE
    }

    /**
     * Like setPaymentFailed, this hides only the WebView and relies on setupWebView having hidden
     * the other groups.
     */
    fun setPaymentProcess() {
        requireView().findViewById<WebView>(R.id.webView).visibility = View.GONE

        requireView().findViewById<LottieAnimationView>(R.id.paymentAnim)
            .setAnimation("process.json")
        requireView().findViewById<LottieAnimationView>(R.id.paymentAnim).playAnimation()

        requireView().findViewById<LottieAnimationView>(R.id.paymentAnim).visibility = View.VISIBLE

        requireView().findViewById<Group>(R.id.groupPaymentProcess).visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The view is still attached during onDestroyView, so requireView works here and the
        // animation is stopped before the view is released.
        requireView().findViewById<LottieAnimationView>(R.id.paymentAnim).cancelAnimation()
    }


}
