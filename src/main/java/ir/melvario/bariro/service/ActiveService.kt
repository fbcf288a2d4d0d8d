/*
 * Gson-mapped record of one active service purchase: ids, plan and service names, and a
 * description. The purchase and expiry dates stay unparsed strings, as received.
 */
package ir.melvario.bariro.service

import com.google.gson.annotations.SerializedName

data class ActiveService(
    @SerializedName("active_service_id")
    val activeServiceId: Int,
    @SerializedName("service_id")
    val serviceId: Int,
    @SerializedName("purchase_date")
    val purchaseDate: String,
    @SerializedName("expiry_date")
    val expiryDate: String,
    @SerializedName("plan_name")
    val planName: String,
    @SerializedName("service_name")
    val serviceName: String,
    @SerializedName("service_description")
    val serviceDescription: String
)
