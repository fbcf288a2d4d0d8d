/*
 * Holds one group of reserved drivers read by Gson from the server's JSON, and lets it be passed
 * between Android components as a Parcelable. Its three fields are written and read back in one
 * fixed order.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * مدل هر گروه رانندگان رزروشده.
 */
data class ReservedDriverGroup(
    @SerializedName("type_navgan") val typeNavgan: String?,
    @SerializedName("type_load") val typeLoad: String?,
    @SerializedName("count_drivers") val countDrivers: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel; a null typeNavgan or
        // typeLoad is written as null and read back as null.
        parcel.writeString(typeNavgan)
        parcel.writeString(typeLoad)
        parcel.writeInt(countDrivers)
    }

    companion object CREATOR : Parcelable.Creator<ReservedDriverGroup> {
        override fun createFromParcel(parcel: Parcel): ReservedDriverGroup {
            return ReservedDriverGroup(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ReservedDriverGroup?> {
            return arrayOfNulls(size)
        }
    }
}
