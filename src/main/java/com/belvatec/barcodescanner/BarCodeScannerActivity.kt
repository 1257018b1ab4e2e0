/*
 * Shows a back-camera preview and scans camera frames for barcodes, returning the first frame's
 * detections to the caller as the activity result. onCreate either asks for the camera permission
 * or posts startCamera to textureview, and onRequestPermissionsResult does the same once the user
 * has answered. startCamera binds a Preview that feeds textureview and an ImageAnalysis whose
 * callbacks run on handlerThread. Each analyzed frame goes to a BarcodeDetector, and the first
 * non-empty result is returned with RESULT_OK before the activity finishes. The processingBarcode
 * flag makes frames that arrive while one is being decoded get dropped. updateTransform
 * counter-rotates the preview whenever the layout or the preview surface changes.
 */
package com.belvatec.barcodescanner

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.util.Size
import android.view.Surface
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraX
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageAnalysisConfig
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.PreviewConfig
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.util.valueIterator
import androidx.lifecycle.LifecycleOwner

import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.BarcodeDetector

import java.io.ByteArrayOutputStream
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.min

import kotlinx.android.synthetic.main.activity_bar_code_scanner.*

import pro.maximus.atlasfamily.R

class BarCodeScannerActivity : AppCompatActivity(), LifecycleOwner {
    /**
     * Set to true while a frame is being decoded, so that frames arriving meanwhile are dropped
     * instead of queued. It is reset to false after every attempt, including one that throws.
     */
    private var processingBarcode = AtomicBoolean(false)
    /**
     * Looper thread that receives the analyzer callbacks. It is started at construction so that
     * its looper exists when startCamera builds a Handler from it, and it is quit in onDestroy.
     */
    private val handlerThread = HandlerThread("barcode", Process.THREAD_PRIORITY_BACKGROUND)

    init {
        handlerThread.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bar_code_scanner)
        // The outcome of the request with code 10 arrives in onRequestPermissionsResult, which
        // either starts the camera or closes the activity.
        if (!checkRequiredPermissions()) {
            // 10 is the camera permission request code
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 10)
        } else {
            // Posting defers startCamera until textureview is attached and laid out, because
            // startCamera reads textureview.display.rotation.
            textureview.post(object : Runnable {
                override fun run() {
                    startCamera()
                }
            })
        }
        // Every size or position change re-applies the counter-rotation, so the preview stays
        // aligned with the display.
        textureview.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View?,
                p1: Int,
                p2: Int,
                p3: Int,
                p4: Int,
                p5: Int,
                p6: Int,
                p7: Int,
                p8: Int
            ) {
                updateTransform()
            }
        })
    }

    override fun onDestroy() {
        handlerThread.quitSafely()
        super.onDestroy()
    }

    private fun startCamera() {
        val previewConfig = PreviewConfig.Builder().apply {
            setLensFacing(CameraX.LensFacing.BACK)
            setTargetResolution(Size(640, 640))
        }.build()
        val preview = Preview(previewConfig)
        preview.onPreviewOutputUpdateListener = object : Preview.OnPreviewOutputUpdateListener {
            override fun onUpdated(output: Preview.PreviewOutput) {
                // Re-attach the view so it picks up the new surface texture
                val parent = textureview.parent as ViewGroup
                parent.removeView(textureview)
                parent.addView(textureview, 0)
                textureview.surfaceTexture = output.surfaceTexture
                updateTransform()
            }
        }

        val analyzerConfig =
            ImageAnalysisConfig.Builder().apply {
                // Uses the display rotation current when startCamera runs; only the preview
                // transform reacts to later changes.
                setTargetRotation(textureview.display.rotation)
                setTargetResolution(Size(640, 640))
                // Runs analyze on handlerThread, keeping detection off the main thread, which is
                // why the result is handed back through runOnUiThread.
                setCallbackHandler(Handler(handlerThread.looper))
            }.build()
        val analyzer = ImageAnalysis(analyzerConfig)

        val detector =
            BarcodeDetector.Builder(this).build()

        analyzer.setAnalyzer(object : ImageAnalysis.Analyzer {
            override fun analyze(image: ImageProxy?, rotation: Int) {
                if (processingBarcode.get()) {
                    return
                }
                processingBarcode.set(true)
                try {
                    // A missing image or first plane makes the elvis expression throw, and the
                    // empty catch below drops that frame. Only the first plane's buffer is passed,
                    // sized by the full image width and height.
                    val frame = Frame.Builder()
                        .setImageData(image?.planes?.firstOrNull()?.buffer ?: throw Exception(),
                                      image.width,
                                      image.height,
                                      ImageFormat.YV12).setTimestampMillis(image.timestamp)
                        .build()
                    val barcodes =
                        detector.detect(frame).valueIterator().asSequence().toList()
                    if (barcodes.isNotEmpty()) {
                        processingBarcode.set(false)
                        runOnUiThread(object : Runnable {
                            override fun run() {
                                // All barcodes found in this single frame reach the caller as one
                                // array under the "barcodes" extra, and finish stops any further
                                // results.
                                setResult(RESULT_OK, Intent().putExtra("barcodes", barcodes.toTypedArray()))
                                finish()
                            }
                        })
                    }
                } catch (ignored: Exception) {
                }
                processingBarcode.set(false)
            }

        })

        // Binding both use cases to this activity lets CameraX open and close the camera with the
        // activity's lifecycle.
        CameraX.bindToLifecycle(this, preview, analyzer)
    }

    // Crops the centre of the image to a JPEG bitmap frame; falls back to the raw plane data on failure
    private fun getFrameByBox(image: Image?, width: Int, height: Int, rotation: Int): Frame {
        return try {
            val buffer =
                image?.planes?.firstOrNull()?.buffer ?: throw Exception()
            val array = ByteArray(buffer.capacity())
            repeat(buffer.capacity()) {
                array[it] = buffer[it]
            }
            val finalWidth = min(image.width, width)
            val finalHeight = min(image.height, height)

            val yuv = YuvImage(array, ImageFormat.YUY2, image.width, image.height, null)
            val out = ByteArrayOutputStream()
            yuv.compressToJpeg(
                Rect(
                    image.width / 2 - finalWidth / 2,
                    image.height / 2 - finalHeight / 2,
                    image.width / 2 + finalWidth / 2,
                    image.height / 2 + finalHeight / 2
                ), YUV_TO_JPG_QUALITY, out
            )
            val imageBytes = out.toByteArray()
            val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            Frame.Builder().setBitmap(bitmap).setRotation(rotation)
                .setTimestampMillis(image.timestamp).build()
        } catch (ex: Exception) {
            Frame.Builder().setImageData(
                image?.planes?.firstOrNull()?.buffer ?: throw Exception(),
                image.width,
                image.height,
                ImageFormat.YV12
            ).setTimestampMillis(image.timestamp).build()
        }

    }

    /**
     * Rotates the preview by the negative of the display rotation around the view centre. For
     * example, at ROTATION_90 on a 1080x1920 view the matrix is postRotate(-90, 540, 960). An
     * unrecognised rotation value returns early and leaves the current transform in place.
     */
    private fun updateTransform() {
        val matrix = Matrix()
        val centerX = textureview.width / 2f
        val centerY = textureview.height / 2f
        val rotation = when (textureview.display.rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> return
        }
        matrix.postRotate(-rotation.toFloat(), centerX, centerY)
        textureview.setTransform(matrix)

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Handles only the request sent from onCreate. It re-checks the permission instead of
        // reading grantResults, and closes the activity on denial.
        if (requestCode == 10) {
            if (checkRequiredPermissions()) {
                textureview.post(object : Runnable {
                    override fun run() {
                        startCamera()
                    }
                })
            } else {
                finish()
            }
        }
    }

    /**
     * True only when CAMERA is granted; checked both at creation and after the permission dialog.
     */
    private fun checkRequiredPermissions(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }
}
