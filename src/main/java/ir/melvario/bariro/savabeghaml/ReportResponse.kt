package ir.melvario.bariro.savabeghaml

import com.google.gson.annotations.SerializedName

data class ReportResponse(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: ReportData?
)
