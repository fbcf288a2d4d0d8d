/*
 * Gets the driver's position and then asks the server to create a reservation at that position. It
 * waits up to 20 seconds for a fresh location. A timeout or an ordinary failure falls back to the
 * last cached location. A fake-location failure, or having no cached location, ends the flow with
 * an error dialog. When the server replies, success locks the UI to the reserved tab, and any
 * failure switches to the ellam bar tab.
 */
package ir.melvario.bariro.driver_salon_api

import android.content.Context
import android.location.LocationManager
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import ir.melvario.bariro.R
import ir.melvario.bariro.common.StandaloneLocationHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withTimeoutOrNull
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

suspend fun createActualReservation(
    reservationDialog: AlertDialog,
    api: DriverSalonApi
) {
    var latitude: Double? = null
    var longitude: Double? = null

    try {
        // withTimeoutOrNull returns null after 20000 ms, so a null geoResult means the helper did
        // not finish in time, not that it failed.
        val geoResult = withTimeoutOrNull(20000L) {
            StandaloneLocationHelper.getCurrentLocation(api)
        }
        reservationDialog.dismiss()
        if (geoResult == null) {
            // Fallback to cached location when takes too long
            val locationManager = api.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val cachedLocation = api.getAnyCachedLocationSecure(locationManager)
            if (cachedLocation == null) {
                api.showGpsErrorDialog()
                return
            }
            latitude = cachedLocation.latitude
            longitude = cachedLocation.longitude
        } else {
            // Only one of onSuccess and onFailure runs. Because both are inline, a bare return
            // inside onFailure exits createActualReservation itself, so no reservation request is
            // sent.
            geoResult.onSuccess { location ->
                latitude = location.latitude
                longitude = location.longitude
                Log.d("DriverSalonApi", "Location acquisition successful: Lat=$latitude, Lon=$longitude")
            }
            geoResult.onFailure { e ->
                if (e.message?.contains("جعل") == true || e.message?.contains("Fake") == true) {
                    api.showSimpleErrorDialog("خطای امنیتی (مکان‌یاب جعلی)", "استفاده از اپلیکیشن‌های تغییر موقعیت جغرافیایی شناسایی شد. امکان ثبت نوبت از راه دور وجود ندارد.")
                    return
                }
                val locationManager = api.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                val cachedLocation = api.getAnyCachedLocationSecure(locationManager)
                if (cachedLocation == null) {
                    api.showGpsErrorDialog()
                    return
                }
                latitude = cachedLocation.latitude
                longitude = cachedLocation.longitude
                Log.d("DriverSalonApi", "Location timeout. Fallback cached location used: Lat=$latitude, Lon=$longitude")
            }
        }
    } catch (e: Exception) {
        // Catching Exception would also swallow coroutine cancellation. Rethrowing it lets the
        // cancellation proceed instead of showing a GPS error.
        if (e is CancellationException) throw e
        reservationDialog.dismiss()
        api.showGpsErrorDialog()
        return
    }

    // Every branch above either sets both coordinates or returns before this point.
    // lastDriverPhone must be non-null here, because this line is outside the try.
    RetrofitClient.instance.createReservation(api.lastDriverPhone!!, latitude, longitude)
        .enqueue(object : Callback<RezervApiResponse> {
            override fun onResponse(call: Call<RezervApiResponse>, response: Response<RezervApiResponse>) {
                // The reply may arrive after the screen is no longer active, so in that case no
                // dialogs or state changes are made.
                if (!api.isUiActive) return
                val resBody = response.body()
                if (response.isSuccessful && resBody != null && resBody.success) {
                    api.showSuccessReservationDialog(resBody.message ?: "عملیات ثبت نوبت با موفقیت انجام شد.")
                    // The restriction type and tab id are set before
                    // updateElementsEnabledStateBasedOnRestriction runs, because it reads these
                    // new values.
                    api.currentDriverRestriction = resBody.restrictionType
                    api.restrictedToTabId = R.id.btnSalonReserved
                    api.updateElementsEnabledStateBasedOnRestriction()
                } else {
                    AlertDialog.Builder(api).setTitle("خطا در ثبت")
                        .setMessage(resBody?.message ?: "خطایی در ثبت نوبت رخ داد.")
                        .setPositiveButton("بستن", null).show()
                    api.switchToEllamBarTab()
                }
            }
            override fun onFailure(call: Call<RezervApiResponse>, t: Throwable) {
                if (!api.isUiActive) return
                Toast.makeText(api, "خطای شبکه در ارتباط با سرور", Toast.LENGTH_SHORT).show()
                api.switchToEllamBarTab()
            }
        })
}
