/*
 * Runs a full-screen camera scanning screen: each scanned code pauses the reader and its sweeping
 * animation, then goes to the view model for checking. The view model's state drives the UI,
 * showing a spinner while loading, a toast or pop-up for errors, a browser intent for links and a
 * pop-up for earned points. Scanning resumes after an error toast, a failed link, or when the user
 * confirms a pop-up, which also clears the state. Pausing and resuming do nothing until initViews
 * has bound the reader fragment, because both check the lateinit field first.
 */
package pro.maximus.atlasfamily.ui.scanner

import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.google.android.gms.vision.barcode.Barcode
import com.notbytes.barcode_reader.BarcodeReaderFragment

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_scanner.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.ui.popups.PopUpPresentFragment

import timber.log.Timber

class ScannerActivity : AppCompatActivity(), BarcodeReaderFragment.BarcodeReaderListener {
    /**
     * The reader fragment calls this for a single hit. The reader is paused first so no further
     * codes arrive while this one is checked; a null barcode leaves it paused.
     */
    override fun onScanned(barcode: Barcode?) {
        Timber.d("onScanned, ")
        pauseScanner()
        barcode?.let {
            Timber.d("it.text: ${it.rawValue}")
            vm.checkCode(it.rawValue)
        }
    }

    override fun onScannedMultiple(barcodes: MutableList<Barcode>?) {
    }

    override fun onBitmapScanned(sparseArray: SparseArray<Barcode>?) {
    }

    override fun onScanError(errorMessage: String?) {
        Timber.d("onScanError: $errorMessage")
    }

    override fun onCameraPermissionDenied() {
    }

    /**
     * Koin supplies this view model, and initViews observes its state.
     */
    private val vm: ScannerVM by viewModel()
    private var animSet: AnimatorSet? = null
    /**
     * Height of frameScanTop, measured after layout in setupAnimation; the scan line travels this
     * distance.
     */
    private var frameActionHeight: Int = 0
    private lateinit var barcodeReader: BarcodeReaderFragment
    private var isScannerPaused = false
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_scanner)
        initViews()
    }

    fun initViews() {
        // Each field of a state is checked on its own, so one state can trigger several reactions.
        // Using the activity as owner stops delivery once it is destroyed.
        vm.state.observe(this, Observer { state ->
            if (state.isLoading)
                progressBar.visibility = View.VISIBLE
            else
                progressBar.visibility = View.GONE
            state.error?.let {
                Toast.makeText(this, it, Toast.LENGTH_SHORT).apply {
                    show()
                }
                resumeScanner()
            }
            state.errorMessage?.let {
                showPopUp(it, true)
            }
            state.link?.let {
                openLink(it)
            }
            state.qrCodeResponse?.let {
                // The amount both picks the plural form and fills it in. For example, 1 picks the
                // singular form and 5 the plural one, and the result is placed into
                // you_earned_bonus_points.
                val pluralBonus = resources.getQuantityString(
                    R.plurals.plurals_points,
                    it.amount,
                    it.amount
                )
                val message = getString(R.string.you_earned_bonus_points, pluralBonus)
                showPopUp(message, false)
            }
        })
        addBarcodeReaderFragment()
        btnClose.setOnClickListener {
            onBackPressed()
            finish()
        }
    }

    private fun openLink(link: String) {
        try {
            // ACTION_VIEW lets the system choose an app for the URI. The state is cleared only
            // after this succeeds; if no app can handle the URI, the exception path resumes
            // scanning instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            vm.setNullState()
        } catch (e: Exception) {
            e.printStackTrace()
            resumeScanner()
        }
    }

    private fun addBarcodeReaderFragment() {
        // The cast expects barcode_fragment in the layout to be a BarcodeReaderFragment.
        // Registering this activity as listener routes its scan callbacks to onScanned.
        barcodeReader =
            supportFragmentManager.findFragmentById(R.id.barcode_fragment) as BarcodeReaderFragment
        barcodeReader.setListener(this)
    }

    /**
     * Runs on every onResume and starts the sweep animation when camera permission is already
     * granted; otherwise it does nothing.
     */
    fun checkPermissions() {
        val permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        if (permission == PackageManager.PERMISSION_GRANTED) {
            startScanner()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        startScanner()
    }

    fun setupAnimation() {
        // post waits until frameScanTop is laid out, because its height reads 0 before layout.
        frameScanTop.post {
            frameActionHeight = frameScanTop.height
            startAnimation()
        }
    }

    fun startScanner() {
        setupAnimation()
    }

    override fun onResume() {
        super.onResume()
        checkPermissions()
    }

    override fun onPause() {
        resumeScanner()
        animSet?.let {
            if (animSet != null) it.cancel()
        }
        super.onPause()
    }

    private fun startAnimation() {
        // Both animators run for 2000 ms, repeat forever and reverse. For a 600 px frame, the line
        // tilts from 0 to 180 degrees while moving down 600 px, then returns.
        val rxAnim = ObjectAnimator.ofFloat(ivScanTop, "rotationX", 0f, 180f)
        val transAnim =
            ObjectAnimator.ofFloat(ivScanTop, "translationY", 0f, frameActionHeight.toFloat())
        rxAnim.duration = 2000L
        transAnim.duration = 2000L
        ivScanTop.pivotX = 400F
        ivScanTop.pivotY = 10F
        rxAnim.repeatCount = ObjectAnimator.INFINITE
        transAnim.repeatCount = ObjectAnimator.INFINITE
        rxAnim.repeatMode = ObjectAnimator.REVERSE
        transAnim.repeatMode = ObjectAnimator.REVERSE
        // Each call builds a new set, and pause, resume and cancel act only on the latest one.
        animSet = AnimatorSet()
        animSet?.play(rxAnim)?.with(transAnim)
        animSet?.start()
    }

    private fun pauseScanner() {
        // The guard prevents an UninitializedPropertyAccessException before
        // addBarcodeReaderFragment has run.
        if (::barcodeReader.isInitialized) {
            barcodeReader.pauseScanning()
            isScannerPaused = true
            animSet?.let {
                if (it.isRunning) {
                    it.pause()
                }
            }
        }
    }

    private fun resumeScanner() {
        Timber.d("resumeScanner")
        if (::barcodeReader.isInitialized) {
            barcodeReader.resumeScanning()
            animSet?.resume()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }

    fun showPopUp(text: String, isError: Boolean) {
        val dlg = PopUpPresentFragment.newInstance(text, isError)
        // OK clears the view model state, closes the dialog and restarts scanning, so the next
        // code starts from an empty state.
        dlg.setPopUpListener(object : PopUpPresentFragment.OnPopUpListener {
            override fun onOkClicked() {
                vm.setNullState()
                dlg.dismiss()
                resumeScanner()
            }
        })
        dlg.show(supportFragmentManager, "pop_up")
    }

}
