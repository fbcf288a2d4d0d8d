/*
 * Gson model for an upload result, with a success flag plus a message, rahgiri, status code,
 * PaymentData, redirect URL and debug log lines, each of them nullable.
 */
package ir.melvario.bariro.ellambar

import com.google.gson.annotations.SerializedName

data class BarUploadResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("rahgiri") val rahgiri: String?,
    @SerializedName("status_code") val statusCode: Int?,
    @SerializedName("data") val data: PaymentData?,
    @SerializedName("redirect_url") val redirectUrl: String?,
    @SerializedName("debug_log") val debugLog: List<String>?
)
