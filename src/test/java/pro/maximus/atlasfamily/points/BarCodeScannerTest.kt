/*
 * Checks BarCodeScannerActivity's two camera outcomes. With the permission granted, it stays open
 * after a blank frame is pushed through CameraX.deliverFrame. With the permission denied, it
 * requests the camera and finishes once the denial comes back.
 */
package pro.maximus.atlasfamily.points

import android.Manifest
import android.content.pm.PackageManager
import androidx.camera.core.CameraX
import androidx.camera.core.ImageProxy
import com.belvatec.barcodescanner.BarCodeScannerActivity
import java.nio.ByteBuffer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pro.maximus.atlasfamily.AppTestBase

class BarCodeScannerTest : AppTestBase() {

    /**
     * A 640 by 640 frame with one direct buffer of 640 × 640 × 3 / 2 = 614400 zeroed bytes, so it
     * holds no barcode to find.
     */
    private val blank = object : ImageProxy {
        override val planes = arrayOf<ImageProxy.PlaneProxy>(object : ImageProxy.PlaneProxy {
            override val buffer: ByteBuffer = ByteBuffer.allocateDirect(640 * 640 * 3 / 2)
        })
        override val width = 640
        override val height = 640
        override val timestamp = 1L
    }

    @Test
    fun framesWithoutBarcodesKeepItOpenAndADeniedCameraClosesIt() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val open = Robolectric.buildActivity(BarCodeScannerActivity::class.java).setup().get()
        // Lets tasks posted during setup run before a frame is delivered.
        ShadowLooper.idleMainLooper()
        CameraX.deliverFrame(blank)
        ShadowLooper.idleMainLooper()
        // The blank frame finds nothing, so the activity must still be open.
        assertFalse(open.isFinishing)

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val denied = Robolectric.buildActivity(BarCodeScannerActivity::class.java).setup().get()
        // With the permission denied, creating the activity must record a request that includes
        // CAMERA.
        assertTrue(shadowOf(denied).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.CAMERA))
        // Robolectric records permission requests but does not answer them, so the denial is
        // delivered by hand.
        denied.onRequestPermissionsResult(10, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(denied.isFinishing)
    }
}
