package ir.melvario.bariro.driver_salon

import com.google.gson.annotations.SerializedName

// مدل داده‌ای برای وضعیت نوبت
data class ReservationStatus(
    @SerializedName("rezerv_id")
    val rezervId: Int,
    @SerializedName("navgan_type")
    val navganType: String?,
    @SerializedName("rezerv_date")
    val rezervDate: String?,
    @SerializedName("rezerv_time")
    val rezervTime: String?,
    @SerializedName("people_ahead")
    val peopleAhead: Int,
    @SerializedName("people_behind")
    val peopleBehind: Int,
    @SerializedName("total_in_queue_for_navgan")
    val totalInQueueForNavgan: Int
)
