package ir.melvario.bariro.savabeghaml

import com.google.gson.annotations.SerializedName

data class ReportData(
    @SerializedName("history") val history: List<ShipmentRecord>,
    @SerializedName("statistics") val statistics: Statistics
)
