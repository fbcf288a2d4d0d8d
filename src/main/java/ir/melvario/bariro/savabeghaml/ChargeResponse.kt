package ir.melvario.bariro.savabeghaml

import com.google.gson.annotations.SerializedName

/**
 * Reply of charge_for_report and kerayeh_status_update; new_amount comes only with a charge.
 */
data class ChargeResponse(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String,
    @SerializedName("new_amount") val new_amount: Long?
)
