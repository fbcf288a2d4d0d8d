/*
 * Shows a map and lets the user pick a point by panning the map so that the point sits at its
 * centre, then returns that point to the calling activity. The map arrives asynchronously in
 * onMapReady, so googleMap stays uninitialized until then and both buttons check for it first.
 * Confirming finishes with RESULT_OK and the centre coordinates under EXTRA_LATITUDE and
 * EXTRA_LONGITUDE. The layer button swaps the map type through a single-choice dialog. Every
 * activity lifecycle call is forwarded to the MapView.
 */
package ir.melvario.bariro.ellambar

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.button.MaterialButton
import ir.melvario.bariro.R

class MapPickerActivity : AppCompatActivity(), OnMapReadyCallback {

    private lateinit var mapView: MapView
    private lateinit var googleMap: GoogleMap
    private lateinit var btnChangeLayer: MaterialButton

    companion object {
        const val EXTRA_LATITUDE = "extra_latitude"
        const val EXTRA_LONGITUDE = "extra_longitude"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_picker)

        mapView = findViewById(R.id.mapView)
        btnChangeLayer = findViewById(R.id.btn_change_layer)

        // MapView must receive onCreate with the saved bundle before getMapAsync, so it can
        // restore its own state.
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync(this)

        findViewById<MaterialButton>(R.id.btn_confirm_location).setOnClickListener {
            // Taps before onMapReady are ignored instead of reading an uninitialized map.
            if (!::googleMap.isInitialized) return@setOnClickListener
            // The returned point is the camera target, that is, the centre of the visible map, not
            // a tapped location.
            val selectedLatLng = googleMap.cameraPosition.target
            val resultIntent = Intent().apply {
                putExtra(EXTRA_LATITUDE, selectedLatLng.latitude)
                putExtra(EXTRA_LONGITUDE, selectedLatLng.longitude)
            }
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }

        // Add click listener for the map layer button
        btnChangeLayer.setOnClickListener {
            if (::googleMap.isInitialized) showMapTypeDialog()
        }
    }

    private fun showMapTypeDialog() {
        val mapTypes = arrayOf(
            "ساختمان (معمولی)",
            "ماهواره\u200cای",
            "توپوگرافی (زمین)",
            "هیبرید"
        )

        // Translates the current map type into the dialog's index. A type outside these four, such
        // as MAP_TYPE_NONE, leaves index 0 checked.
        val currentMapType = googleMap.mapType
        var checkedItem = 0
        when (currentMapType) {
            GoogleMap.MAP_TYPE_NORMAL -> checkedItem = 0
            GoogleMap.MAP_TYPE_SATELLITE -> checkedItem = 1
            GoogleMap.MAP_TYPE_TERRAIN -> checkedItem = 2
            GoogleMap.MAP_TYPE_HYBRID -> checkedItem = 3
        }

        AlertDialog.Builder(this)
            .setTitle("انتخاب لایه نقشه")
            .setSingleChoiceItems(mapTypes, checkedItem) { dialog, which ->
                val newMapType = when (which) {
                    0 -> GoogleMap.MAP_TYPE_NORMAL
                    1 -> GoogleMap.MAP_TYPE_SATELLITE
                    2 -> GoogleMap.MAP_TYPE_TERRAIN
                    3 -> GoogleMap.MAP_TYPE_HYBRID
                    else -> GoogleMap.MAP_TYPE_NORMAL
                }
                // Choosing an item applies it immediately and closes the dialog. The order of
                // mapTypes must match the index mapping both here and above.
                googleMap.mapType = newMapType
                dialog.dismiss()
            }
            .setNegativeButton("لغو") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        googleMap.uiSettings.isZoomControlsEnabled = true
        googleMap.uiSettings.isMyLocationButtonEnabled = true

        // Fixed starting point at zoom 8; the device location is never used to position the
        // camera.
        val iranCenter = LatLng(36.6663, 48.4953)
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(iranCenter, 8f))
        Toast.makeText(this, "نقشه را حرکت دهید و محل دقیق را زیر نشانگر قرار دهید", Toast.LENGTH_LONG).show()
    }

    // --- Mandatory MapView Lifecycle Methods ---
    override fun onResume() { super.onResume(); mapView.onResume() }
    /**
     * Each lifecycle callback forwards to the MapView after super, which the view needs in order
     * to start, pause and release its map resources.
     */
    override fun onStart() { super.onStart(); mapView.onStart() }
    override fun onStop() { super.onStop(); mapView.onStop() }
    override fun onPause() { super.onPause(); mapView.onPause() }
    override fun onDestroy() { super.onDestroy(); mapView.onDestroy() }
    override fun onLowMemory() { super.onLowMemory(); mapView.onLowMemory() }
    /**
     * Writing the map's state into outState lets the onCreate call above restore it after the
     * activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) { super.onSaveInstanceState(outState); mapView.onSaveInstanceState(outState) }
}
