/*
 * Asks the server to complete a haul and, on success, stops location tracking, clears the saved
 * active-load preferences and closes the activity with RESULT_OK. Retrofit's execute() blocks the
 * current thread, while the toast and the activity calls switch to Dispatchers.Main. Any failure
 * is logged and rethrown to the caller.
 */
package ir.melvario.bariro.driver_salon_api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.core.content.edit
import ir.melvario.bariro.common.LocationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DriverLoadDetailActivity.executeCompleteHaulOnServer(
    driverPhone: String,
    rahgiri: String
) {
    try {
        val response = RetrofitClient.instance.completeHaul(driverPhone, rahgiri).execute()
        // Success needs both an HTTP 2xx and success == true in the body, so a null body counts as
        // failure.
        if (response.isSuccessful && response.body()?.success == true) {
            withContext(Dispatchers.Main) {
                Toast.makeText(this@executeCompleteHaulOnServer, response.body()!!.message, Toast.LENGTH_LONG).show()
                stopService(Intent(this@executeCompleteHaulOnServer, LocationService::class.java))
                // Forget the active load so the tracking service is not resumed for it
                getSharedPreferences("LocationServicePrefs", Context.MODE_PRIVATE).edit {
                    remove("active_load_json")
                    remove("active_rahgiri")
                    remove("active_phone")
                    remove("active_rasad_required")
                }
                Log.d("DriverLoadDetail", "Trip finalized. Service stopped and active load prefs cleared from device memory.")
                setResult(Activity.RESULT_OK)
                finish()
            }
        } else {
            // Falls back to the HTTP code when the body or its message is null, e.g. a 500 reply
            // gives "Server responded with code 500".
            throw Exception(response.body()?.message ?: "Server responded with code ${response.code()}")
        }
    } catch (e: Exception) {
        Log.e("DriverLoadDetail", "Failed to execute completeHaul on server", e)
        // Rethrown after logging, so the activity stays open and the caller decides what to show.
        throw e
    }
}
