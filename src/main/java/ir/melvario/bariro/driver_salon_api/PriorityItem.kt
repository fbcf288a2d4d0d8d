/*
 * Gson model pairing a load's rahgiri with its priority number.
 */
package ir.melvario.bariro.driver_salon_api

import com.google.gson.annotations.SerializedName

data class PriorityItem(
    @SerializedName("rahgiri") val rahgiri: String,
    @SerializedName("priority") val priority: Int
)
