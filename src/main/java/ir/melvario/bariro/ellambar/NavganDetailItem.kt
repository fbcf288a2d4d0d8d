/*
 * Holds one detail row that Gson parses from JSON using the SerializedName keys, and can be passed
 * in a Bundle or Intent through a hand-written Parcelable. writeToParcel and
 * Creator.createFromParcel must handle the fields in exactly the same order. Each nullable Int is
 * stored as a 0/1 presence flag, followed by the value only when it is present. Adding or
 * reordering a field needs matching edits in both methods.
 */
package ir.melvario.bariro.ellambar

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NavganDetailItem(
    @SerializedName("id_row")
    val idRow: Int,

    @SerializedName("id_vasile")
    val idVasile: Int,

    @SerializedName("id_load")
    val idLoad: Int,

    @SerializedName("movebar")
    val movebar: Int?,

    @SerializedName("olaviyat")
    val olaviyat: Int?,

    @SerializedName("bomi")
    val bomi: Int?,

    @SerializedName("groups")
    val groups: Int?,

    @SerializedName("loading_place")
    val loadingPlace: String?,

    @SerializedName("auto_nobat")
    val autoNobat: Int?,

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(idRow)
        parcel.writeInt(idVasile)
        parcel.writeInt(idLoad)
        // For example, movebar = 5 writes 1 and then 5, while null writes only 0, so the reader
        // skips the value.
        parcel.writeInt(if (movebar == null) 0 else 1)
        movebar?.let { parcel.writeInt(it) }
        parcel.writeInt(if (olaviyat == null) 0 else 1)
        olaviyat?.let { parcel.writeInt(it) }
        parcel.writeInt(if (bomi == null) 0 else 1)
        bomi?.let { parcel.writeInt(it) }
        parcel.writeInt(if (groups == null) 0 else 1)
        groups?.let { parcel.writeInt(it) }
        // writeString accepts null and readString gives it back as null, so this field needs no
        // flag.
        parcel.writeString(loadingPlace)
        parcel.writeInt(if (autoNobat == null) 0 else 1)
        autoNobat?.let { parcel.writeInt(it) }

    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<NavganDetailItem> {
        /**
         * The arguments follow the constructor's positional order. Each conditional reads the flag
         * first and reads the value only when the flag is not 0, mirroring the writer.
         */
        override fun createFromParcel(parcel: Parcel): NavganDetailItem = NavganDetailItem(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt()
        )

        override fun newArray(size: Int): Array<NavganDetailItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavganDetailItem> = Creator()
    }
}
