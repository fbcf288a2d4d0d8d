/*
 * Request body that Gson serializes: a phone number, coordinates that may be null, and a list of
 * PriorityItem entries.
 */
package ir.melvario.bariro.driver_salon_api

import com.google.gson.annotations.SerializedName

data class PriorityRequest(
    @SerializedName("phone")
    val phone: String,
    @SerializedName("latitude")
    val latitude: Double?,
    @SerializedName("longitude")
    val longitude: Double?,
    @SerializedName("priorities")
    val priorities: List<PriorityItem>
)
