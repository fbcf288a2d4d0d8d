/*
 * Holds the JSON reply for reserved drivers. Gson maps each snake_case key through SerializedName,
 * and message, data and debugLog may be null.
 */
package ir.melvario.bariro.ellambar

import com.google.gson.annotations.SerializedName

import unnamed.ReservedDriverGroup

data class ReservedDriversApiResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: List<ReservedDriverGroup>?,
    @SerializedName("debug_log") val debugLog: List<String>?
)
