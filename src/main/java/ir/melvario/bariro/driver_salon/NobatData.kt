/*
 * Payload holding a request id and remaining load units, each nullable when absent.
 */
package ir.melvario.bariro.driver_salon

import com.google.gson.annotations.SerializedName

data class NobatData(
    @SerializedName("nobat_request_id")
    val nobatRequestId: Long?,
    @SerializedName("remaining_load_units")
    val remainingLoadUnits: Int?
)
