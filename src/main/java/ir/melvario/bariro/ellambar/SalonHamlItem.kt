/*
 * Holds one load record that Gson fills from JSON and that Android can pass between components as
 * a Parcelable. Each property's @SerializedName gives the JSON key that fills it, so the Kotlin
 * names can differ from the wire names. Parceling is purely positional: writeToParcel writes id as
 * an int and then the 21 strings in declaration order, and the Parcel constructor reads them back
 * in that same order. The CREATOR companion connects the Android unparceling machinery to that
 * constructor.
 */
package ir.melvario.bariro.ellambar

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every field except id is a nullable String, so an absent or null JSON value and a null parcel
 * entry can both be stored. Changing an annotation value changes which JSON key fills the
 * property, for example company_name feeds companyNameForLoad.
 */
data class SalonHamlItem(
    @SerializedName("id") val id: Int,
    @SerializedName("driver_phone") val driverPhone: String?,
    @SerializedName("selfi_adress") val selfiAdress: String?,
    @SerializedName("driver_name") val driverName: String?,
    @SerializedName("driver_family") val driverFamily: String?,
    @SerializedName("pelak") val pelak: String?,
    @SerializedName("rahgiri") val rahgiri: String?,
    @SerializedName("nobat") val nobat: String?,
    @SerializedName("ddate") val ddate: String?,
    @SerializedName("ttime") val ttime: String?,
    @SerializedName("company_name") val companyNameForLoad: String?,
    @SerializedName("source_ostan") val sourceOstan: String?,
    @SerializedName("source_city") val sourceCity: String?,
    @SerializedName("destinition_ostan") val destinationOstan: String?,
    @SerializedName("destinition_city") val destinationCity: String?,
    @SerializedName("datebar") val datebar: String?,
    @SerializedName("time_start") val timeStart: String?,
    @SerializedName("time_end") val timeEnd: String?,
    @SerializedName("packagekala") val packageKala: String?,
    @SerializedName("price") val price: String?,
    @SerializedName("type_navgan") val typeNavgan: String?,
    @SerializedName("type_load") val typeLoad: String?
) : Parcelable {
    /**
     * Arguments are evaluated left to right, so each read consumes the next value in the parcel.
     * The sequence must match writeToParcel exactly, or values shift into the wrong properties.
     * readString gives back null wherever writeString stored null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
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
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Writes one int followed by 21 strings. A new field has to be added at the same position here
     * and in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(driverPhone)
        parcel.writeString(selfiAdress)
        parcel.writeString(driverName)
        parcel.writeString(driverFamily)
        parcel.writeString(pelak)
        parcel.writeString(rahgiri)
        parcel.writeString(nobat)
        parcel.writeString(ddate)
        parcel.writeString(ttime)
        parcel.writeString(companyNameForLoad)
        parcel.writeString(sourceOstan)
        parcel.writeString(sourceCity)
        parcel.writeString(destinationOstan)
        parcel.writeString(destinationCity)
        parcel.writeString(datebar)
        parcel.writeString(timeStart)
        parcel.writeString(timeEnd)
        parcel.writeString(packageKala)
        parcel.writeString(price)
        parcel.writeString(typeNavgan)
        parcel.writeString(typeLoad)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up
     * when unparceling this class.
     */
    companion object CREATOR : Parcelable.Creator<SalonHamlItem> {
        override fun createFromParcel(parcel: Parcel): SalonHamlItem = SalonHamlItem(parcel)
        /**
         * The returned slots start as null and are filled by the framework.
         */
        override fun newArray(size: Int): Array<SalonHamlItem?> = arrayOfNulls(size)
    }
}
