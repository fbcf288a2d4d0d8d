/*
 * Gson model of a reply with success flag, message, optional debug map and optional NobatData
 * payload.
 */
package ir.melvario.bariro.driver_salon

import com.google.gson.annotations.SerializedName

data class NobatApiResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val responseData: NobatData?,
    @SerializedName("debug_info")
    val debugInfo: Map<String, Any>?
)
