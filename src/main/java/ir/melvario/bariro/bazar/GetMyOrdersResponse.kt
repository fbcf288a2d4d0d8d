/*
 * Gson model for the orders reply: a success flag, an optional message and a nullable MyOrder
 * list.
 */
package ir.melvario.bariro.bazar

import com.google.gson.annotations.SerializedName

data class GetMyOrdersResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("orders") val orders: List<MyOrder>?
)
