/*
 * Order body serialized by Gson under the SerializedName keys, holding phone, postal address and
 * code, ravesh_pardakht and the item lines.
 */
package ir.melvario.bariro.bazar

import com.google.gson.annotations.SerializedName

data class SubmitOrderRequest(
    @SerializedName("phone") val phone: String,
    @SerializedName("adres_posti") val adresPosti: String,
    @SerializedName("code_posti") val codePosti: String,
    @SerializedName("ravesh_pardakht") val raveshPardakht: String,
    @SerializedName("items") val items: List<SubmitOrderItemRequest>
)
