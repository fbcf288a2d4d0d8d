package ir.melvario.bariro.driver_salon_api

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A load as the driver salon lists it. Every field is nullable, so a key missing from the JSON
 * leaves that field null. canSelect must come as a JSON true/false.
 */
data class LoadItem(
    @SerializedName("rahgiri") val rahgiri: String?,
    @SerializedName("company_name") val companyName: String?,
    @SerializedName("source_ostan") val sourceOstan: String?,
    @SerializedName("source_city") val sourceCity: String?,
    @SerializedName("destinition_ostan") val destinationOstan: String?,
    @SerializedName("destinition_city") val destinationCity: String?,
    @SerializedName("datebar") val loadingDate: String?,
    @SerializedName("time_start") val loadingTimeStart: String?,
    @SerializedName("time_end") val loadingTimeEnd: String?,
    @SerializedName("packagekala") val packageKala: String?,
    @SerializedName("price") val price: String?,
    @SerializedName("id_mohasebe") val idMohasebe: Int?,
    @SerializedName("value_aval") val valueAval: Double?,
    @SerializedName("bagimande_bar") val bagimandeBar: Int?,
    @SerializedName("olaviyat") val olaviyat: Int?,
    @SerializedName("rezerv") val rezerv: Int?,
    @SerializedName("can_select") val canSelect: Boolean?,
    @SerializedName("rasad") val rasad: Int?,
    @SerializedName("loading_place") val loadingPlace: String?,
    @SerializedName("source_lat") val sourceLat: Double?,
    @SerializedName("source_lng") val sourceLng: Double?,
    @SerializedName("kilometre") val kilometre: Double?,
    @SerializedName("bargir_code") val bargirCode: String?,
    @SerializedName("pelak") val pelak: String?,
    @SerializedName("nobat") val nobat: String?,
    @SerializedName("company_rating") val companyRating: Float?,
    @SerializedName("display_status_text") val displayStatusText: String?,
    @SerializedName("display_status_color") val displayStatusColor: String?,
    @SerializedName("display_bg_color") val displayBgColor: String?
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes. readValue gives back null for a null that
     * writeValue stored.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(null) as Int?,
        parcel.readValue(null) as Double?,
        parcel.readValue(null) as Int?,
        parcel.readValue(null) as Int?,
        parcel.readValue(null) as Int?,
        parcel.readValue(null) as Boolean?,
        parcel.readValue(null) as Int?,
        parcel.readString(),
        parcel.readValue(null) as Double?,
        parcel.readValue(null) as Double?,
        parcel.readValue(null) as Double?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(null) as Float?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rahgiri)
        parcel.writeString(companyName)
        parcel.writeString(sourceOstan)
        parcel.writeString(sourceCity)
        parcel.writeString(destinationOstan)
        parcel.writeString(destinationCity)
        parcel.writeString(loadingDate)
        parcel.writeString(loadingTimeStart)
        parcel.writeString(loadingTimeEnd)
        parcel.writeString(packageKala)
        parcel.writeString(price)
        parcel.writeValue(idMohasebe)
        parcel.writeValue(valueAval)
        parcel.writeValue(bagimandeBar)
        parcel.writeValue(olaviyat)
        parcel.writeValue(rezerv)
        parcel.writeValue(canSelect)
        parcel.writeValue(rasad)
        parcel.writeString(loadingPlace)
        parcel.writeValue(sourceLat)
        parcel.writeValue(sourceLng)
        parcel.writeValue(kilometre)
        parcel.writeString(bargirCode)
        parcel.writeString(pelak)
        parcel.writeString(nobat)
        parcel.writeValue(companyRating)
        parcel.writeString(displayStatusText)
        parcel.writeString(displayStatusColor)
        parcel.writeString(displayBgColor)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LoadItem> {
        override fun createFromParcel(parcel: Parcel): LoadItem = LoadItem(parcel)
        override fun newArray(size: Int): Array<LoadItem?> = arrayOfNulls(size)
    }
}
