/*
 * Holds the server's JSON reply to an order-management request, which Gson fills by the
 * SerializedName keys; only success is non-nullable.
 */
package ir.melvario.bariro.bazar

import com.google.gson.annotations.SerializedName

data class ManageOrderResponse(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("action")
    val action: String?,

    @SerializedName("new_wallet_balance")
    val newWalletBalance: Long?,

    @SerializedName("payment_html")
    val paymentHtml: String?,

    @SerializedName("message")
    val message: String?
)
