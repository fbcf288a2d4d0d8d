/*
 * Gson response for a reservation call: success flag, message, an optional LoadItem, an optional
 * restriction type, and untyped debug details.
 */
package ir.melvario.bariro.driver_salon_api

import com.google.gson.annotations.SerializedName

data class RezervApiResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: LoadItem?,
    @SerializedName("restriction_type")
    val restrictionType: String?,
    @SerializedName("debug_info")
    val debugInfo: Map<String, Any>?
)
