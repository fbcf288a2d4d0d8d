package ir.melvario.bariro.driver_salon_api

import com.google.gson.annotations.SerializedName

// مدل پاسخ کامل سرور برای صفحه سالن حمل
data class SalonHamlApiResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: LoadItem?,
    @SerializedName("load_status_type") val loadStatusType: String?,
    @SerializedName("debug_info") val debugInfo: Map<String, Any>?
)
