package ir.melvario.bariro.driver_salon

import com.google.gson.annotations.SerializedName

// مدل برای پاسخ کلی API لیست بار
data class ApiResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: List<LoadItem>?,
    @SerializedName("restriction_type") val restrictionType: String?,
    @SerializedName("debug_info") val debugInfo: Map<String, Any>?
)
