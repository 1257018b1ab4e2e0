// Stand-in for the barcode-reader library's BarcodeReaderFragment (not served here): only the members
// ui/scanner/ScannerActivity.kt calls. There is no camera: an empty view, and the barcodes are the ones a
// test or the run hands to scan(value).
package com.notbytes.barcode_reader

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.vision.barcode.Barcode

class BarcodeReaderFragment : Fragment() {

    /**
     * This stub only ever calls onScanned; the library also reports scan errors and denied camera
     * permission.
     */
    interface BarcodeReaderListener {
        fun onScanned(barcode: Barcode?)

        fun onScannedMultiple(barcodes: MutableList<Barcode>?)

        fun onBitmapScanned(sparseArray: SparseArray<Barcode>?)

        fun onScanError(errorMessage: String?)

        fun onCameraPermissionDenied()
    }

    private var readerListener: BarcodeReaderListener? = null
    private var paused = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    fun setListener(listener: BarcodeReaderListener) {
        readerListener = listener
    }

    fun pauseScanning() {
        paused = true
    }

    fun resumeScanning() {
        paused = false
    }

    /** Reports a QR code holding [value] to the listener, as the camera would, unless scanning is paused. */
    fun scan(value: String) {
        if (paused) return
        val barcode = Barcode().apply {
            rawValue = value
            displayValue = value
            format = Barcode.QR_CODE
            valueFormat = Barcode.TEXT
        }
        readerListener?.onScanned(barcode)
    }
}
