// Stand-in for CameraX's old alpha API (not served here): only the members com/belvatec/barcodescanner/BarCodeScannerActivity.kt calls.
// There is no camera: no preview output is produced, and the analyzers get only the frames that a test
// or the run hands to CameraX.deliverFrame.
package androidx.camera.core

import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.util.Size
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.nio.ByteBuffer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

object CameraX {

    enum class LensFacing { FRONT, BACK }

    private val bound = CopyOnWriteArrayList<UseCase>()

    /** Binds the use cases until [lifecycleOwner] is destroyed. */
    @JvmStatic
    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, vararg useCases: UseCase) {
        bound.addAll(useCases)
        lifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) bound.removeAll(useCases.toSet())
        })
    }

    /**
     * Hands [image] to every bound ImageAnalysis's analyzer, on its callback handler when it has one,
     * and returns once they have run.
     */
    @JvmStatic
    fun deliverFrame(image: ImageProxy, rotationDegrees: Int = 0) {
        bound.filterIsInstance<ImageAnalysis>().forEach { it.deliver(image, rotationDegrees) }
    }
}

abstract class UseCase

class PreviewConfig private constructor() {
    class Builder {
        /**
         * The lens facing is ignored here. Real CameraX uses it to choose which camera gets bound.
         */
        fun setLensFacing(lensFacing: CameraX.LensFacing): Builder = this

        fun setTargetResolution(resolution: Size): Builder = this

        fun build(): PreviewConfig = PreviewConfig()
    }
}

class Preview(config: PreviewConfig) : UseCase() {

    interface OnPreviewOutputUpdateListener {
        fun onUpdated(output: PreviewOutput)
    }

    class PreviewOutput(val surfaceTexture: SurfaceTexture)

    var onPreviewOutputUpdateListener: OnPreviewOutputUpdateListener? = null
}

class ImageAnalysisConfig private constructor(internal val callbackHandler: Handler?) {
    class Builder {
        private var callbackHandler: Handler? = null

        /**
         * Target rotation and resolution are ignored here. Real CameraX uses them to size and
         * rotate the analysis frames.
         */
        fun setTargetRotation(rotation: Int): Builder = this

        fun setTargetResolution(resolution: Size): Builder = this

        fun setCallbackHandler(handler: Handler): Builder = apply { callbackHandler = handler }

        fun build(): ImageAnalysisConfig = ImageAnalysisConfig(callbackHandler)
    }
}

class ImageAnalysis(private val config: ImageAnalysisConfig) : UseCase() {

    interface Analyzer {
        fun analyze(image: ImageProxy?, rotationDegrees: Int)
    }

    private var analyzer: Analyzer? = null

    fun setAnalyzer(analyzer: Analyzer) {
        this.analyzer = analyzer
    }

    internal fun deliver(image: ImageProxy, rotationDegrees: Int) {
        val analyzer = analyzer ?: return
        val handler = config.callbackHandler
        if (handler == null || handler.looper == Looper.myLooper()) {
            analyzer.analyze(image, rotationDegrees)
            return
        }
        val done = CountDownLatch(1)
        handler.post {
            try {
                analyzer.analyze(image, rotationDegrees)
            } finally {
                done.countDown()
            }
        }
        done.await()
    }
}

/** A camera frame; a test or the run implements it to hand frames to CameraX.deliverFrame. */
interface ImageProxy {
    val planes: Array<PlaneProxy>
    val width: Int
    val height: Int
    val timestamp: Long

    interface PlaneProxy {
        val buffer: ByteBuffer
    }
}
