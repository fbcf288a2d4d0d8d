/*
 * Holds one shipment row as read from JSON, with Gson mapping each key to a property through
 * SerializedName. Id, route, date and price are declared non-null. The payment fields are
 * nullable, and the adapter treats null and empty the same way.
 */
package ir.melvario.bariro.savabeghaml

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys must match the SerializedName strings exactly; renaming a Kotlin property leaves
 * its mapping intact. price stays a String and is parsed only for display.
 */
data class ShipmentRecord(
    @SerializedName("id") val id: Int,
    @SerializedName("company_name") val companyName: String,
    @SerializedName("source_city") val sourceCity: String,
    @SerializedName("destinition_city") val destinationCity: String,
    @SerializedName("ddate") val date: String,
    @SerializedName("price") val price: String,
    @SerializedName("rahgiri") val rahgiri: String?,

    @SerializedName("payment_status") val paymentStatus: String?,
    @SerializedName("payment_track_code") val paymentTrackCode: String?,
    @SerializedName("payment_date") val paymentDate: String?,
    @SerializedName("payment_time") val paymentTime: String?,
    @SerializedName("payment_amount") val paymentAmount: String?,
    @SerializedName("declarant") val declarant: String?,
    @SerializedName("driver_description") val driverDescription: String?,
    @SerializedName("company_description") val companyDescription: String?
)
