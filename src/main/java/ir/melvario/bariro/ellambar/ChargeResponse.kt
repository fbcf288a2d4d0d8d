/*
 * Gson model of the charge reply, and paymentHtml is what ChargeRequester hands to onSuccess.
 */
package ir.melvario.bariro.ellambar

import com.google.gson.annotations.SerializedName

data class ChargeResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("payment_html") val paymentHtml: String?
)
