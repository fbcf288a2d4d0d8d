/*
 * Sends a fixed END_OF_TRIP_MARKER location update for the trip, blocking on execute().
 */
package ir.melvario.bariro.driver_salon_api

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DriverLoadDetailActivity.sendEndOfTripMarker(
    driverPhone: String,
    rahgiri: String,
    recordedAtValue: String
): Int {
    try {
        // ارسال نقطه مارکر با عرض و طول جغرافیایی 99
        val markerResponse = RetrofitClient.instance.sendLocationUpdate(
            driverPhone, rahgiri, 99.0, 99.0, 0.0f, "END_OF_TRIP_MARKER", recordedAtValue
        ).execute()

        if (markerResponse.isSuccessful) {
            // Only the HTTP status is checked and the body is ignored; the returned Int is Log.d's
            // value.
            return withContext(Dispatchers.Main) {
                Log.d("DriverLoadDetail", "Successfully sent end-of-trip marker.")
            }
        } else {
            throw Exception("Server responded with code ${markerResponse.code()} for end-of-trip marker.")
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            Log.e("DriverLoadDetail", "Failed to send end-of-trip marker.", e)
        }
        // The non-2xx exception thrown above is also caught here, logged once, and rethrown
        // unchanged.
        throw e
    }
}
