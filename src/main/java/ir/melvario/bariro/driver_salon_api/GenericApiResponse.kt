/*
 * Gson model of a plain server reply: a success flag, a message and an optional debug map.
 */
package ir.melvario.bariro.driver_salon_api

import com.google.gson.annotations.SerializedName

data class GenericApiResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("debug_info") val debugInfo: Map<String, Any>?
)
