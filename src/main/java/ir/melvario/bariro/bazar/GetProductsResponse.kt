/*
 * Gson model for the products reply: a success flag, an optional message, a nullable product list
 * and optional BazarUserInfo.
 */
package ir.melvario.bariro.bazar

import com.google.gson.annotations.SerializedName

data class GetProductsResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("products") val products: List<Product>?,
    @SerializedName("user_info") val userInfo: BazarUserInfo?
)
