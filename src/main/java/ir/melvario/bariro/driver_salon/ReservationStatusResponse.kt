/*
 * Gson model of a reply with success flag, message and a nullable ReservationStatus.
 */
package ir.melvario.bariro.driver_salon

import com.google.gson.annotations.SerializedName

data class ReservationStatusResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("reservation_status")
    val reservationStatus: ReservationStatus?
)
