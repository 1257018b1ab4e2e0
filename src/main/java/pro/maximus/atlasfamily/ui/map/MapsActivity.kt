/*
 * Shows a styled map with markers built from the extras that started it, plus a card with details
 * of the tapped place. onCreate asks for the map asynchronously and observes MapVM's state, so the
 * progress bar, the card and the error toast are redrawn from each emitted State. onMapReady adds
 * markers from one of three forms of extras and sets the marker and card listeners. onMarkerClick
 * swaps marker icons, stores the selected place in the view model and starts its detail request,
 * whose result comes back through the observer.
 */
package pro.maximus.atlasfamily.ui.map

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.android.synthetic.main.activity_maps.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import pro.maximus.atlasfamily.R
import pro.maximus.atlasfamily.data.model.Place
import pro.maximus.atlasfamily.ui.main.MainActivity
import pro.maximus.atlasfamily.util.bitmapDescriptorFromVector
import pro.maximus.atlasfamily.util.bitmapSelectedFromVector
import pro.maximus.atlasfamily.util.savePlaceId
import pro.maximus.atlasfamily.util.ImageHelper
import timber.log.Timber

class MapsActivity : AppCompatActivity(), OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    private lateinit var mMap: GoogleMap

    private val vm: MapVM by viewModel()

    /**
     * Holds the marker now drawn with the selected icon, so the next tap can give it back the
     * normal icon.
     */
    private var lastSelectedMarker: Marker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_maps)
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        vm.state.observe(this, Observer {
            progressBar.isVisible = it.isLoading

            // The card is hidden on every state and shown again only when the state carries place
            // info, so loading and error states leave it hidden.
            placeCard.visibility = View.GONE

            it.placeInfo?.let { info ->
                placeCard.visibility = View.VISIBLE
                ImageHelper.loadImage(placeImage, info.gallery_cover)
                tvPlaceTitle.text = info.title
                tvTime.text = info.todayWorktime2
                if (info.isOpenNow()) {
                    ivStatus.setColorFilter(ContextCompat.getColor(this, R.color.green_apple))
                } else {
                    ivStatus.setColorFilter(ContextCompat.getColor(this, R.color.red))
                }
                tvPhone.text = info.phone
                tvAddress.text = info.address
            }

            it.error?.let { message ->
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }

        })

        setUi()
    }

    fun setUi() {
        btn_back.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {

        try {
            val success = googleMap.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    this, R.raw.style_json
                )
            )

            if (!success) {
                Timber.e("Style parsing failed.")
            }
        } catch (e: Resources.NotFoundException) {
            Timber.e("Can't find style. Error: $e")
        }

        mMap = googleMap

        val extra = intent.extras
        extra?.let {
            var location: LatLng? = null
            // Extras are checked in order: a list of places wins over a single place, which wins
            // over bare coordinates. Only the list case fills vm.places, and that later decides
            // what tapping the card does.
            if (it.get("places") != null) {
                vm.places = it.get("places") as ArrayList<Place>
                // Deactivated places get no marker. The location ends as the last active place's
                // position, so with three places where the third is deactivated, the camera
                // centres on the second.
                vm.places.forEach { place ->
                    if (!place.deactive) {
                        location = LatLng(place.lat, place.lng)
                        mMap.addMarker(
                            MarkerOptions().icon(bitmapDescriptorFromVector(this)).position(location!!)
                        ).tag = place
                    }
                }
            } else if (it.get("place") != null) {
                // The marker is tagged with the place so a tap loads its details; vm.places stays
                // empty, so tapping the card closes the map.
                val place = it.get("place") as Place
                location = LatLng(place.lat, place.lng)
                mMap.addMarker(
                    MarkerOptions().icon(bitmapDescriptorFromVector(this)).position(location!!)
                ).tag = place
            } else if (it.get("lng") != null && it.get("lat") != null) {
                // This marker has no tag, so tapping it only changes its icon and zoom and
                // requests no details.
                location = LatLng(it.getDouble("lat"), it.getDouble("lng"))
                mMap.addMarker(
                    MarkerOptions().icon(bitmapDescriptorFromVector(this)).position(location!!)
                )
            }
            // Zoom 12 shows the area around the chosen location; if no branch above set a
            // location, the camera is left where it is.
            location?.let { mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(it, 12.0f)) }
            // Marker taps are handled only when the activity was started with extras.
            mMap.setOnMarkerClickListener(this)
        }

        placeCard.setOnClickListener {
            // With a list of places, tapping the card saves the selected id and opens MainActivity
            // with that place and the full list. If no marker has been selected yet, nothing
            // happens. Without a list, tapping closes the map.
            if (vm.places.isNotEmpty()) {
                val place = vm.getSelectedPlace()
                if (place != null) {
                    savePlaceId(place.id)
                    val bundle = Bundle()
                    bundle.putParcelable("PLACE", place)
                    bundle.putParcelableArrayList("ALL_PLACES", vm.places)
                    startActivity(Intent(this, MainActivity::class.java).apply { putExtras(bundle) })
                }
            } else {
                finish()
            }
        }
    }

    /**
     * Returning false lets the map run its default marker handling after this method.
     */
    override fun onMarkerClick(clickedMarker: Marker?): Boolean {
        clickedMarker?.let { marker ->
            lastSelectedMarker?.setIcon(bitmapDescriptorFromVector(this))
            marker.setIcon(bitmapSelectedFromVector(this))
            // Zoom 16 is closer than the initial 12, so the tapped marker is brought into focus.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.position, 16.0f));
            (marker.tag as? Place)?.let { place ->
                vm.setSelectedPlace(place)
                vm.getPlaceInfoById(place.id)
            }
            lastSelectedMarker = marker
        }
        return false
    }

}
