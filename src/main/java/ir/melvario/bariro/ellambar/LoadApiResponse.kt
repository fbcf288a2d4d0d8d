/*
 * Gson fills this from a load list reply; keys missing from the JSON leave the nullable fields
 * null.
 */
package ir.melvario.bariro.ellambar

import com.google.gson.annotations.SerializedName

data class LoadApiResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: List<LoadItem>?,
    @SerializedName("debug_log") val debugLog: List<String>?
)
