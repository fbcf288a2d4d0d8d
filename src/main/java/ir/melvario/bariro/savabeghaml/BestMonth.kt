package ir.melvario.bariro.savabeghaml

import com.google.gson.annotations.SerializedName

data class BestMonth(
    @SerializedName("month") val month: String,
    @SerializedName("count") val count: Int
)
