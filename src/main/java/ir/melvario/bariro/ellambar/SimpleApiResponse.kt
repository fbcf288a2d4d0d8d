package ir.melvario.bariro.ellambar

import com.google.gson.annotations.SerializedName

// یک data class ساده برای پاسخ از API
data class SimpleApiResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
// ممکن است گاهی اوقات پیام خطا نداشته باشد
    val message: String?
)
