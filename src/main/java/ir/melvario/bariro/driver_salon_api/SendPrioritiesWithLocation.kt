/*
 * Reads the device location, ranks the loads by their order in the list, and uploads both, leaving
 * the reply to PriorityUploadCallback. Location is best effort: after a timeout, a non-fake
 * failure with no cached fix, or any thrown exception, latitude and longitude stay null and the
 * upload still goes out. The caller shows the progress dialog; this code dismisses it on the
 * fake-location path and the callback dismisses it otherwise.
 */
package ir.melvario.bariro.driver_salon_api

import android.content.Context
import android.location.LocationManager
import android.util.Log

import androidx.appcompat.app.AlertDialog

import ir.melvario.bariro.common.StandaloneLocationHelper

import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun sendPrioritiesWithLocation(
    sortedList: List<LoadItem>,
    api: DriverSalonApi,
    progressDialog: AlertDialog
) {
    var currentLat: Double? = null
    var currentLon: Double? = null
    try {
        // Yields null after 15 seconds, which skips both branches below.
        val locResult = withTimeoutOrNull(15000L) {
            StandaloneLocationHelper.getCurrentLocation(api)
        }
        if (locResult != null) {
            val exception = locResult.exceptionOrNull()
            if (exception != null) {
                val msg = exception.message ?: ""
                // A fake-location failure cancels the upload
                if (msg.contains("جعل") || msg.contains("Fake")) {
                    progressDialog.dismiss()
                    api.showSimpleErrorDialog(
                        "خطای امنیتی (مکان‌یاب جعلی)",
                        "ارسال اطلاعات اولویت لغو شد. مکان‌یاب جعلی (Fake GPS) شناسایی گردید."
                    )
                    return
                }

                // Any other failure falls back to a cached location
                val lm = api.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val cached = api.getAnyCachedLocationSecure(lm)
                if (cached != null) {
                    currentLat = cached.latitude
                    currentLon = cached.longitude
                }
            } else {
                val loc = locResult.getOrNull()!!
                currentLat = loc.latitude
                currentLon = loc.longitude
            }
        }
    } catch (e: Exception) {
        Log.e("DriverSalonApi", "Error fetching location for priority upload: ${e.message}")
    }

    // Ranks follow list order starting at 1, so [A, B, C] gets ranks 1, 2 and 3. A null rahgiri is
    // sent as an empty string.
    val priorities = sortedList.mapIndexed { index, item ->
        PriorityItem(item.rahgiri ?: "", index + 1)
    }

    // lastDriverPhone must be set before this runs, or the non-null assertion throws.
    val request = PriorityRequest(
        api.lastDriverPhone!!,
        currentLat,
        currentLon,
        priorities
    )

    RetrofitClient.instance.uploadLoadPriorities(request)
        .enqueue(PriorityUploadCallback(progressDialog, api))
}
