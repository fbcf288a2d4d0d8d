/*
 * Gson response wrapper holding a success flag, a message, and a reservation status that may be
 * null.
 */
package ir.melvario.bariro.driver_salon_api

import com.google.gson.annotations.SerializedName

data class ReservationStatusResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("reservation_status")
    val reservationStatus: ReservationStatus?
)
