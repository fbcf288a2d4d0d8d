/*
 * Queue snapshot for one reservation, read from snake_case JSON keys.
 */
package ir.melvario.bariro.driver_salon_api

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a missing key leaves null and readers must supply fallbacks, as
 * ReservationStatusAdapter.StatusViewHolder does.
 */
data class ReservationStatus(
    @SerializedName("rezerv_id") val rezervId: Int?,
    @SerializedName("pelak") val pelak: String?,
    @SerializedName("bargir_name") val bargirName: String?,
    @SerializedName("rezerv_date") val rezervDate: String?,
    @SerializedName("rezerv_time") val rezervTime: String?,
    @SerializedName("people_ahead") val peopleAhead: Int?,
    @SerializedName("people_behind") val peopleBehind: Int?,
    @SerializedName("total_in_queue_for_navgan") val totalInQueueForNavgan: Int?,
    @SerializedName("remaining_auto_delete_time") val remainingAutoDeleteTime: String?
)
