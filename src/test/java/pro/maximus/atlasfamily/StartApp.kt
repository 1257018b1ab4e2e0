package pro.maximus.atlasfamily

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import pro.maximus.atlasfamily.ui.place.SelectPlaceActivity
import java.io.File

/**
 * The start command (README): runs the app under Robolectric against the backend stand-in, opens
 * the launcher screen and saves what it shows to target/start.png. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTestBase() {

    @Test
    fun start() {
        println("Backend stand-in at ${backend.url}")
        val activity = Robolectric.buildActivity(SelectPlaceActivity::class.java).setup().get()
        // Waits until the list holds more than one place.
        idleUntil { activity.findViewById<RecyclerView>(R.id.rv_content).adapter?.itemCount?.takeIf { it > 1 } }
        // Then three more seconds of looper idling pass before drawing.
        val shown = System.currentTimeMillis() + 3000
        idleUntil { (System.currentTimeMillis() > shown).takeIf { it } } // lets Fresco fetch the pictures
        val view = activity.window.decorView
        // Drawn at the decor view's laid-out size. The class's NATIVE graphics mode is what makes
        // the bitmap hold real pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The target directory must already exist, and the file is overwritten on each run.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("The launcher screen is in target/start.png")
    }
}
