// Stand-in for Google Maps (play-services-maps, kept off the classpath): only the classes and members this app calls.
// The map is ready at once, keeps its markers and draws nothing; camera moves are ignored.
// A test or the run reaches the map through SupportMapFragment.map and taps a marker with GoogleMap.clickMarker.
package com.google.android.gms.maps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

class SupportMapFragment : Fragment() {

    /** The fragment's map, given to getMapAsync callers. */
    val map = GoogleMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    fun getMapAsync(callback: OnMapReadyCallback) {
        callback.onMapReady(map)
    }
}

class GoogleMap {

    interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker?): Boolean
    }

    private val addedMarkers = mutableListOf<Marker>()
    private var markerClickListener: OnMarkerClickListener? = null

    /** The markers added so far, in order. */
    val markers: List<Marker>
        get() = addedMarkers.toList()

    /**
     * Always true here. The real map returns false when the style cannot be parsed.
     */
    fun setMapStyle(style: MapStyleOptions?): Boolean = true

    fun addMarker(options: MarkerOptions): Marker =
        Marker(options.markerPosition, options.markerIcon).also { addedMarkers.add(it) }

    fun moveCamera(update: CameraUpdate) = Unit

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    /** Taps [marker] as a user would: the click listener is told, and its answer returned. */
    fun clickMarker(marker: Marker): Boolean = markerClickListener?.onMarkerClick(marker) ?: false
}

class CameraUpdate internal constructor(val target: LatLng?, val zoom: Float)

object CameraUpdateFactory {
    /** Refuses a null target, as the SDK's check does. */
    @JvmStatic
    fun newLatLngZoom(latLng: LatLng?, zoom: Float): CameraUpdate = CameraUpdate(requireNotNull(latLng) { "latLng must not be null" }, zoom)
}
