package ir.melvario.bariro.driver_salon_api

import com.google.gson.annotations.SerializedName

// مدل پاسخ API برای تایید همگام‌سازی
data class SyncApiResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("synced_uuids") val syncedUuids: List<String>?
)
