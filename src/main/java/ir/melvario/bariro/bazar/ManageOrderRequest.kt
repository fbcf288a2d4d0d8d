/*
 * Gson request body carrying a phone, a sefaresh_id integer and an action string.
 */
package ir.melvario.bariro.bazar

import com.google.gson.annotations.SerializedName

data class ManageOrderRequest(
    @SerializedName("phone") val phone: String,
    @SerializedName("sefaresh_id") val sefareshId: Int,
    @SerializedName("action") val action: String
)
