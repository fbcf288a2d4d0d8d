package ir.melvario.bariro.service

import com.google.gson.annotations.SerializedName

/**
 * مدل برای یک سرویس که دارای لیست طرح‌های مختلف است.
 */
data class Service(
    @SerializedName("id")
    val id: Int,

    @SerializedName("service_code")
    val serviceCode: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("description")
    val description: String,

    @SerializedName("plans")
    val plans: List<Plan>
)
