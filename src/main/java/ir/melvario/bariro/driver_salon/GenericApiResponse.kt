/*
 * Gson model of a reply holding a success flag, message and optional debug map.
 */
package ir.melvario.bariro.driver_salon

import com.google.gson.annotations.SerializedName

data class GenericApiResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("debug_info") val debugInfo: Map<String, Any>?
)
