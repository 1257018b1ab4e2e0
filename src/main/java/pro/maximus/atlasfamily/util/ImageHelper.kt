/*
 * Loads images through the Fresco pipeline, either straight into drawee views or as standalone
 * bitmaps, and writes bitmaps to app-private JPEG files. The suspending loader subscribes to a
 * decoded-image data source, copies the bitmap out of Fresco's references and resumes the
 * coroutine with it. The callback loader wraps that call in a coroutine that starts on the main
 * dispatcher and fetches on the IO dispatcher. Every subscription shares one single-thread
 * executor held in the companion object.
 */
package pro.maximus.atlasfamily.util

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.net.Uri
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import pro.maximus.atlasfamily.App

class ImageHelper {

    companion object {
        /**
         * One worker thread for all subscribers, so results from concurrent loads are handled one
         * after another, never in parallel.
         */
        private val executor = Executors.newSingleThreadExecutor()

        /**
         * The view builds its own default request and controller from the URL string.
         */
        fun loadImage(view: SimpleDraweeView, url: String) {
            view.setImageURI(url)
        }

        fun loadImage(view: SimpleDraweeView, imageRequest: ImageRequest) {
            // A new controller is built for the given request and replaces whatever controller the
            // view held before.
            val contrBuilder = Fresco.newDraweeControllerBuilder().apply {
                setImageRequest(imageRequest)
            }
            view.controller = contrBuilder.build()
        }

        /**
         * Suspends until Fresco delivers a decoded bitmap or a failure. A missing result or one
         * that is not a CloseableBitmap resumes with an exception.
         */
        suspend fun loadImage(uri: String) = suspendCoroutine<Bitmap> { cont ->
            val imageRequest = ImageRequest.fromUri(uri)
            // Requests the decoded image, with the application context passed as the caller
            // context.
            val dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, App.app.applicationContext)
            val subscriber = object : BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                override fun onNewResultImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    // Intermediate results are ignored, so the continuation is resumed at most
                    // once, when the source has finished.
                    if (!dataSource.isFinished) return
                    val imageReference = dataSource.result
                    imageReference?.let {
                        // The clone keeps the image alive while it is copied; the clone and the
                        // original result are both closed in the finally block.
                        val closableReference = imageReference.cloneOrNull()
                        closableReference?.let { reference ->
                            try {
                                val image: CloseableImage = reference.get()
                                if (image is CloseableBitmap) {
                                    // The copy is immutable and owned by this code, so it stays
                                    // valid after the references are closed.
                                    val bitmap = image.underlyingBitmap
                                        .copy(
                                            image.underlyingBitmap.config,
                                            false
                                        )
                                    cont.resume(bitmap)
                                } else {
                                    cont.resumeWithException(Exception())
                                }
                            } catch (e: Exception) {
                                cont.resumeWithException(e)
                            } finally {
                                reference.close()
                                imageReference.close()
                            }
                        }
                    } ?: cont.resumeWithException(Exception())
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    // A null failure cause is replaced by a plain exception so the caller still
                    // gets an error.
                    cont.resumeWithException(dataSource.failureCause ?: Exception())
                }
            }
            // All calls share one single-thread executor for the callbacks.
            dataSource.subscribe(subscriber, executor)
        }

        /**
         * Callback variant: decodes off the main thread and calls action on the main thread.
         * Failures are swallowed, so action only runs on success, and not once the returned job is
         * cancelled.
         */
        fun loadImage(uri: String, action: (bitmap: Bitmap) -> Unit): Job {
            return GlobalScope.launch(Dispatchers.Main) {
                try {
                    val bmp = withContext(Dispatchers.IO) {
                        // Only the subscription is made on the IO dispatcher; the callbacks
                        // themselves arrive on the shared executor.
                        loadImage(uri)
                    }
                    action.invoke(bmp)
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Stores the bitmap as a JPEG at quality 100 under a random UUID name, so repeated calls
         * never overwrite each other.
         */
        fun bitmapToFile(bitmap: Bitmap): Uri {
            val cw = ContextWrapper(App.app)
            // getDir creates the private directory when it does not yet exist.
            val dir: File = cw.getDir("Images", Context.MODE_PRIVATE)
            val file = File(dir, "${UUID.randomUUID()}.jpg")
            try {
                FileOutputStream(file).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                    fos.flush()
                }
            } catch (e: IOException) {
                // The error is only printed, and the path below is returned even if the write
                // failed.
                e.printStackTrace()
            }
            // Parsing an absolute path gives a Uri with no scheme, just the file path.
            return Uri.parse(file.absolutePath)
        }

    }

}
