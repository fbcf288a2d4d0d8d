package ir.melvario.bariro.service

import com.google.gson.annotations.SerializedName

// مدل پاسخ از سمت سرور هنگام خرید
data class PurchaseResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("new_balance")
    val newBalance: Long?
)
