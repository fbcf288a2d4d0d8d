/*
 * Holds one load listing together with its driver's details, filled from JSON by Gson through the
 * SerializedName keys and passed between Android components as a Parcelable. writeToParcel
 * flattens the nullable id into a marker plus value, then writes 21 strings in constructor order.
 * CREATOR.createFromParcel reads the same layout back into the constructor. The parcel layout is
 * the only contract between the two methods, so the field order on both sides must stay in step.
 */
package ir.melvario.bariro.ellambar

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Gson matches each property by the key in its SerializedName, not by the property name, so keys
 * such as destinition_ostan must stay exactly as the JSON spells them. Every property is nullable,
 * so any of them may be missing.
 */
data class LoadItemSalonHaml(
    @SerializedName("id") val id: Int?,

    //ref from drivers table
    @SerializedName("driver_phone") val driverPhone: String?,
    @SerializedName("selfi_adress") val selfiAdress: String?,
    @SerializedName("driver_name") val driverName: String?,
    @SerializedName("driver_family") val driverFamily: String?,
    @SerializedName("pelak") val pelak: String?,
    @SerializedName("rahgiri") val rahgiri: String?,
    @SerializedName("nobat") val nobat: String?,
    @SerializedName("ddate") val ddate: String?,
    @SerializedName("ttime") val ttime:String?,
    @SerializedName("company_name") val companyNameFromDriverTable:String?,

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

    )
: Parcelable {
    /**
     * The companion is named CREATOR so that it is exposed as the static CREATOR field the
     * platform looks up when unparcelling.
     */
    companion object CREATOR: Parcelable.Creator<LoadItemSalonHaml>{
        override fun createFromParcel(parcel: Parcel): LoadItemSalonHaml {
            // Kotlin evaluates the arguments left to right, so the reads follow the parameter
            // order. For the id, a 0 marker gives null; otherwise the next int is the id, so [1,
            // 42] gives 42.
            return LoadItemSalonHaml(
                parcel.readInt().let{if(it==0) null else parcel.readInt() },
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
        }

        /**
         * The array is left all null for the platform to fill.
         */
        override fun newArray(size: Int): Array<LoadItemSalonHaml?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * No special contents such as file descriptors are flagged.
     */
    override fun describeContents(): Int {
          return  0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A present id is written as a 1 marker followed by the value; a missing id as a single 0
        parcel.writeInt(id?.let {
            // This runs inside let, before the outer writeInt gets its argument, so id 42 writes 1
            // and then 42.
            parcel.writeInt(1)
            it
        } ?: run { 0 })

        // The 21 strings follow constructor order, so moving one write shifts every later field on
        // read.
        parcel.writeString(driverPhone)
        parcel.writeString(selfiAdress)
        parcel.writeString(driverName)
        parcel.writeString(driverFamily)
        parcel.writeString(pelak)
        parcel.writeString(rahgiri)
        parcel.writeString(nobat)
        parcel.writeString(ddate)
        parcel.writeString(ttime)
        parcel.writeString(companyNameFromDriverTable)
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
        // A field added after typeLoad must also be read last in createFromParcel.
        parcel.writeString(typeLoad)
    }
}
