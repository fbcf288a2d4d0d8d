/*
 * Gson maps the JSON success flag and services array into this wrapper.
 */
package ir.melvario.bariro.service

import com.google.gson.annotations.SerializedName

data class ServiceResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("services") val services: List<Service>
)
