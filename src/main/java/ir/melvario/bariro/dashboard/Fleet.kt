package ir.melvario.bariro.dashboard

import com.google.gson.annotations.SerializedName

/**
 * One item of the stored data_all_fleets_json list, read with Gson for the fleet selection dialog.
 * The plate is shown as the driver menu's FleetInfo shows it.
 */
data class Fleet(
    val id: Int = 0,
    @SerializedName("is_active_code") val isActiveCode: Int = 0,
    val plq1: String? = null,
    val plq2: String? = null,
    val plq3: String? = null,
    @SerializedName("shomare_serial_plaque") val serial: String? = null,
    @SerializedName("nove_plaque") val country: String? = null
) {
    val formattedPlate: String
        get() = if (!plq1.isNullOrBlank() && !plq2.isNullOrBlank() && !plq3.isNullOrBlank()) {
            "${country ?: "ایران"} ${serial.orEmpty()} - $plq1 $plq2 $plq3"
        } else "پلاک نامعتبر"
}
