package ir.melvario.bariro.driver_salon

import com.google.gson.annotations.SerializedName

// این کلاس برای پاسخ API بارهای راننده هست
data class DriverSalonApiResponse(
    @SerializedName("success") val success: Boolean?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: List<LoadItem>?, // لیست بارها
    @SerializedName("debug_log") val debugLog: List<String>?,
    @SerializedName("server_shamsi_date") val serverShamsiDate: String?,
    @SerializedName("server_shamsi_time") val serverShamsiTime: String?,
    @SerializedName("status_code") val statusCode: String?
)
