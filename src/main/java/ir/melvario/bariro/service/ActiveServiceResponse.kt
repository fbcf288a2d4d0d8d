/*
 * Gson-mapped reply with a success flag and a nullable active service.
 */
package ir.melvario.bariro.service

import com.google.gson.annotations.SerializedName

data class ActiveServiceResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("active_service")
    val activeService: ActiveService?
)
