/*
 * Logs the chosen vehicle type's title and id under the RegisterNavganEdite tag.
 */
package ir.melvario.bariro.navgan

import android.util.Log

// Callback functions
internal object VehicleTypeSelected : (Int, String) -> Unit {
    override fun invoke(id: Int, title: String) {
        Log.d("RegisterNavganEdite", "Vehicle type selected: $title (ID: $id)")
    }
}
