/*
 * Gson payload of a nobat reply; every field is nullable, so an absent JSON key leaves it null.
 */
package ir.melvario.bariro.driver_salon_api

import com.google.gson.annotations.SerializedName

data class NobatData(
    @SerializedName("nobat_request_id") val nobatRequestId: Long?,
    @SerializedName("remaining_load_units") val remainingLoadUnits: Int?,
    @SerializedName("assigned_nobat") val assignedNobat: String?
)
