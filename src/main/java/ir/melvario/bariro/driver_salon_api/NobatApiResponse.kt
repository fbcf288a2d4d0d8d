/*
 * Gson model of a nobat reply: success flag, message, optional NobatData under the data key, and a
 * debug map.
 */
package ir.melvario.bariro.driver_salon_api

import com.google.gson.annotations.SerializedName

data class NobatApiResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("data") val responseData: NobatData?,
    @SerializedName("debug_info") val debugInfo: Map<String, Any>?
)
