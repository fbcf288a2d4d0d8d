/*
 * LoadItem carries one load record, filled from JSON by Gson through the keys in its
 * SerializedName annotations and passed between Android components as a hand-written Parcelable.
 * writeToParcel writes every field in a fixed order, and Creator.createFromParcel reads them back
 * in exactly that order to rebuild the object. Nullable Int fields travel as an int presence flag
 * followed by the value only when one exists. The nested navganDetails list is written as a count
 * followed by each item's own parcel form, and is read back through NavganDetailItem.CREATOR.
 */
package ir.melvario.bariro.ellambar

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson matches JSON keys only through the SerializedName strings, so renaming a Kotlin property
 * leaves the wire format unchanged, while editing a key string changes which JSON field fills that
 * property.
 */
data class LoadItem(
    @SerializedName("id")
    val idPrimary: Int,
    @SerializedName("rahgiri") val rahgiri: String?,
    @SerializedName("company_name") val companyName: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("ddate") val ddate: String?,
    @SerializedName("ttime") val ttime: String?,
    @SerializedName("source_ostan") val sourceOstan: String?,
    @SerializedName("source_city") val sourceCity: String?,
    @SerializedName("destinition_ostan") val destinationOstan: String?,
    @SerializedName("destinition_city") val destinationCity: String?,
    @SerializedName("datebar") val datebar: String?,
    @SerializedName("time_start") val timeStart: String?,
    @SerializedName("time_end") val timeEnd: String?,
    @SerializedName("packagekala") val packageKala: String?,
    @SerializedName("price") val price: Int?,
    @SerializedName("id_mohasebe") val idMohasebe: Int?,
    @SerializedName("value_mohasebe") val valueMohasebe: Int?,
    @SerializedName("value_aval") val valueAval: Int?,
    @SerializedName("status") val status: Int?,
    @SerializedName("rezerv") val rezerv: Int?,
    @SerializedName("gharardad") val gharardad: Int?,
    @SerializedName("movebar") val movebar: Int?,
    @SerializedName("olaviyat") val olaviyat: Int?,
    @SerializedName("bomi") val bomi: Int?,
    @SerializedName("groups") val groups: Int?,
    @SerializedName("loading_place") val loadingPlace: String?,
    @SerializedName("id_vasile") val idVasileRaw: String?,
    @SerializedName("id_load") val idLoadRaw: String?,
    @SerializedName("auto_nobat") val autoNobat: Int?,
    @SerializedName("cancel") val cancel: Int?,
    @SerializedName("navgan_details") val navganDetails: List<NavganDetailItem>
) : Parcelable {
    // Returning 0 declares that the parcel holds no file descriptors.
    override fun describeContents(): Int = 0
    // The write order here is the whole contract with createFromParcel: a field added, removed or
    // moved must change at the same position in both methods, or every later read shifts and picks
    // up the wrong values.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // idPrimary is a non-null Int, so it is written bare with no presence flag.
        dest.writeInt(idPrimary)
        // Parcel.writeString accepts null and readString returns it, so the String? fields need no
        // flag of their own.
        dest.writeString(rahgiri)
        dest.writeString(companyName)
        dest.writeString(phone)
        dest.writeString(ddate)
        dest.writeString(ttime)
        dest.writeString(sourceOstan)
        dest.writeString(sourceCity)
        dest.writeString(destinationOstan)
        dest.writeString(destinationCity)
        dest.writeString(datebar)
        dest.writeString(timeStart)
        dest.writeString(timeEnd)
        dest.writeString(packageKala)
        // Nullable Ints use a flag: a price of 500 writes 1 then 500, while null writes only 0, so
        // the reader knows not to consume a value int.
        if (price != null) {
            dest.writeInt(1)
            dest.writeInt(price)
        } else {
            dest.writeInt(0)
        }
        if (idMohasebe != null) {
            dest.writeInt(1)
            dest.writeInt(idMohasebe)
        } else {
            dest.writeInt(0)
        }
        if (valueMohasebe != null) {
            dest.writeInt(1)
            dest.writeInt(valueMohasebe)
        } else {
            dest.writeInt(0)
        }
        if (valueAval != null) {
            dest.writeInt(1)
            dest.writeInt(valueAval)
        } else {
            dest.writeInt(0)
        }
        if (status != null) {
            dest.writeInt(1)
            dest.writeInt(status)
        } else {
            dest.writeInt(0)
        }
        if (rezerv != null) {
            dest.writeInt(1)
            dest.writeInt(rezerv)
        } else {
            dest.writeInt(0)
        }
        if (gharardad != null) {
            dest.writeInt(1)
            dest.writeInt(gharardad)
        } else {
            dest.writeInt(0)
        }
        if (movebar != null) {
            dest.writeInt(1)
            dest.writeInt(movebar)
        } else {
            dest.writeInt(0)
        }
        if (olaviyat != null) {
            dest.writeInt(1)
            dest.writeInt(olaviyat)
        } else {
            dest.writeInt(0)
        }
        if (bomi != null) {
            dest.writeInt(1)
            dest.writeInt(bomi)
        } else {
            dest.writeInt(0)
        }
        if (groups != null) {
            dest.writeInt(1)
            dest.writeInt(groups)
        } else {
            dest.writeInt(0)
        }
        // These three strings sit between groups and autoNobat in the stream, and createFromParcel
        // reads them at the same point.
        dest.writeString(loadingPlace)
        dest.writeString(idVasileRaw)
        dest.writeString(idLoadRaw)
        if (autoNobat != null) {
            dest.writeInt(1)
            dest.writeInt(autoNobat)
        } else {
            dest.writeInt(0)
        }
        if (cancel != null) {
            dest.writeInt(1)
            dest.writeInt(cancel)
        } else {
            dest.writeInt(0)
        }
        // The count comes first so the reader knows how many items follow; an empty list writes
        // just 0.
        dest.writeInt(navganDetails.size)
        // Each item appends its own fields inline, and the same flags are passed through to it.
        navganDetails.forEach { it.writeToParcel(dest, flags) }
    }

    // Rebuilds a LoadItem by reading the parcel in the same sequence writeToParcel produced.
    class Creator : Parcelable.Creator<LoadItem> {
        override fun createFromParcel(parcel: Parcel): LoadItem {
            val idPrimary = parcel.readInt()
            val rahgiri = parcel.readString()
            val companyName = parcel.readString()
            val phone = parcel.readString()
            val ddate = parcel.readString()
            val ttime = parcel.readString()
            val sourceOstan = parcel.readString()
            val sourceCity = parcel.readString()
            val destinationOstan = parcel.readString()
            val destinationCity = parcel.readString()
            val datebar = parcel.readString()
            val timeStart = parcel.readString()
            val timeEnd = parcel.readString()
            val packageKala = parcel.readString()
            // The flag is read first and the value only when the flag is nonzero: the stream 1,
            // 500 gives 500, while 0 gives null and leaves the next int for the following field.
            val price = if (parcel.readInt() != 0) parcel.readInt() else null
            val idMohasebe = if (parcel.readInt() != 0) parcel.readInt() else null
            val valueMohasebe = if (parcel.readInt() != 0) parcel.readInt() else null
            val valueAval = if (parcel.readInt() != 0) parcel.readInt() else null
            val status = if (parcel.readInt() != 0) parcel.readInt() else null
            val rezerv = if (parcel.readInt() != 0) parcel.readInt() else null
            val gharardad = if (parcel.readInt() != 0) parcel.readInt() else null
            val movebar = if (parcel.readInt() != 0) parcel.readInt() else null
            val olaviyat = if (parcel.readInt() != 0) parcel.readInt() else null
            val bomi = if (parcel.readInt() != 0) parcel.readInt() else null
            val groups = if (parcel.readInt() != 0) parcel.readInt() else null
            val loadingPlace = parcel.readString()
            val idVasileRaw = parcel.readString()
            val idLoadRaw = parcel.readString()
            val autoNobat = if (parcel.readInt() != 0) parcel.readInt() else null
            val cancel = if (parcel.readInt() != 0) parcel.readInt() else null
            // The size read here is the count written by writeToParcel, and it also presets the
            // list capacity.
            val size = parcel.readInt()
            val navganDetails = ArrayList<NavganDetailItem>(size)
            // Depends on NavganDetailItem.CREATOR consuming exactly the bytes that its
            // writeToParcel wrote, so that the next item, or the end of this object, starts at the
            // right position.
            repeat(size) { navganDetails.add(NavganDetailItem.CREATOR.createFromParcel(parcel)) }
            return LoadItem(
                idPrimary = idPrimary,
                rahgiri = rahgiri,
                companyName = companyName,
                phone = phone,
                ddate = ddate,
                ttime = ttime,
                sourceOstan = sourceOstan,
                sourceCity = sourceCity,
                destinationOstan = destinationOstan,
                destinationCity = destinationCity,
                datebar = datebar,
                timeStart = timeStart,
                timeEnd = timeEnd,
                packageKala = packageKala,
                price = price,
                idMohasebe = idMohasebe,
                valueMohasebe = valueMohasebe,
                valueAval = valueAval,
                status = status,
                rezerv = rezerv,
                gharardad = gharardad,
                movebar = movebar,
                olaviyat = olaviyat,
                bomi = bomi,
                groups = groups,
                loadingPlace = loadingPlace,
                idVasileRaw = idVasileRaw,
                idLoadRaw = idLoadRaw,
                autoNobat = autoNobat,
                cancel = cancel,
                navganDetails = navganDetails
            )
        }

        /**
         * Supplies typed arrays for the framework, for example when a LoadItem array is read from
         * a parcel.
         */
        override fun newArray(size: Int): Array<LoadItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoadItem> = Creator()
    }
}
