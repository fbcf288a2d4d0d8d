/*
 * Order reply parsed by Gson. Only success is non-nullable, so every other field, such as
 * shomare_faktor, payment_html or new_wallet_balance, may be null.
 */
package ir.melvario.bariro.bazar

import com.google.gson.annotations.SerializedName

data class SubmitOrderResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("error_code") val errorCode: String?,
    @SerializedName("payment_method") val paymentMethod: String?,
    @SerializedName("shomare_faktor") val shomareFaktor: String?,
    @SerializedName("new_wallet_balance") val newWalletBalance: Long?,
    @SerializedName("message") val message: String?,
    @SerializedName("payment_html") val paymentHtml: String?
)
