/*
 * Sends one final location point to the server through a blocking Retrofit call on the IO
 * dispatcher. It then reports the outcome through the foreground service's shared live status
 * values: a status and sync time on success, or an error status followed by a rethrow on failure.
 */
package ir.melvario.bariro.driver_salon_api

import android.location.Location
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendFinalLocationPoint(
    driverPhone: String,
    rahgiri: String,
    location: Location,
    eventType: String,
    recordedAtValue: String
): Int {
    // انجام فراخوانی شبکه در شاخه IO
    return withContext(Dispatchers.IO) {
        try {
            // execute() is synchronous, so it holds an IO thread until the response arrives.
            val response = RetrofitClient.instance.sendLocationUpdate(
                driverPhone,
                rahgiri,
                location.latitude,
                location.longitude,
                location.speed,
                eventType,
                recordedAtValue
            ).execute()

            // Non-2xx responses become exceptions, so they take the same failure path as network
            // errors.
            if (!response.isSuccessful) {
                throw Exception("Server responded with code ${response.code()} for final location.")
            }

            // ارسال نتایج به UI در شاخه امن (Main)
            withContext(Dispatchers.Main) {
                LocationForegroundService.liveLocationStatus.postValue("Final location sent. Tracking service is stopped.")
                // A 12-hour clock with an AM/PM marker gives, for example, "Final sync: 03:07:45
                // PM".
                LocationForegroundService.liveLastSyncTime.postValue("Final sync: ${java.text.SimpleDateFormat("hh:mm:ss a", java.util.Locale.getDefault()).format(java.util.Date())}")
                // Log.d is the last expression, so its Int result becomes the function's return
                // value.
                Log.d("DriverLoadDetailActivity", "Final location sent.")
            }
        } catch (e: Exception) {
            // مدیریت خطا در شاخه امن (Main)
            withContext(Dispatchers.Main) {
                // This also catches the exception raised for non-success response codes.
                LocationForegroundService.liveLocationStatus.postValue("Failed to send final location: ${e.message}")
            }
            // پرتاب دوباره خطا تا در متد فراخواننده اصلی catch شود
            throw e
        }
    }
}
