/*
 * Holds the JSON reply for the salon list. Gson fills each field from its SerializedName key, and
 * message, data and debugLog may be null.
 */
package ir.melvario.bariro.ellambar

import com.google.gson.annotations.SerializedName

data class SalonHamlApiResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: List<SalonHamlItem>?,
    @SerializedName("debug_log") val debugLog: List<String>?
)
