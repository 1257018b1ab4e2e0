// Stand-in for Google Maps' model classes (play-services-maps, kept off the classpath): only the classes and members this app calls.
package com.google.android.gms.maps.model

import android.content.Context
import android.graphics.Bitmap

/**
 * No clamping of latitude or wrapping of longitude here, unlike Google Maps' LatLng.
 */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

class BitmapDescriptor internal constructor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromBitmap(image: Bitmap): BitmapDescriptor = BitmapDescriptor(image)
}

class MarkerOptions {
    internal var markerPosition = LatLng(0.0, 0.0)
    internal var markerIcon: BitmapDescriptor? = null

    fun position(latLng: LatLng): MarkerOptions = apply { markerPosition = latLng }

    fun icon(icon: BitmapDescriptor?): MarkerOptions = apply { markerIcon = icon }
}

class Marker internal constructor(val position: LatLng, private var currentIcon: BitmapDescriptor?) {

    var tag: Any? = null

    /** The icon last set, for a test to look at. */
    val icon: BitmapDescriptor?
        get() = currentIcon

    fun setIcon(icon: BitmapDescriptor?) {
        currentIcon = icon
    }
}

class MapStyleOptions(val json: String) {
    companion object {
        /** Reads the style JSON from a raw resource; throws Resources.NotFoundException if there is none. */
        @JvmStatic
        fun loadRawResourceStyle(context: Context, resourceId: Int): MapStyleOptions =
            MapStyleOptions(context.resources.openRawResource(resourceId).bufferedReader().use { it.readText() })
    }
}
