/*
 * Gson order line: kala_id with its tedad count.
 */
package ir.melvario.bariro.bazar

import com.google.gson.annotations.SerializedName

data class SubmitOrderItemRequest(
    @SerializedName("kala_id") val kalaId: Int,
    @SerializedName("tedad") val tedad: Int
)
