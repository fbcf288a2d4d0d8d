package unnamed

import com.google.gson.annotations.SerializedName

/**
 * مدل پاسخ سرور برای لیست رانندگان رزروشده.
 */
data class ReservedDriversApiResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: List<ReservedDriverGroup>?,
    @SerializedName("debug_log") val debugLog: List<String>?
)
