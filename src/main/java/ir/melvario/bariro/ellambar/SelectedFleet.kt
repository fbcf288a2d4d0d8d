/*
 * Holds a chosen vehicle type and room type, each as a title with an optional numeric id, and
 * passes them around as a Parcelable. getFormattedDetails builds a display line from the room
 * title alone. When parceled, each nullable id is preceded by an int flag so that null can be told
 * apart from a real value.
 */
package ir.melvario.bariro.ellambar

import android.os.Parcel
import android.os.Parcelable

data class SelectedFleet(
    val vehicleTypeTitle: String?,
    val roomTypeTitle: String?,
    val vehicleTypeId: Int? = null,
    val roomTypeId: Int? = null
) : Parcelable {

    /**
     * Example: a room title of "  " becomes null and returns the fallback text. A title of "VIP"
     * returns the room prefix followed by VIP. vehicleTypeTitle is never used here.
     */
    fun getFormattedDetails(): String {
        // Blank titles and placeholder prompts count as no room selected
        val actualRoomTitle = roomTypeTitle?.let {
            if (it.isBlank() || it.contains("ابتدا", ignoreCase = true) || it.contains("یافت نشد", ignoreCase = true)) {
                null
            } else {
                it
            }
        }

        return when {
            actualRoomTitle != null -> "اتاق: $actualRoomTitle"
            else -> "جزئیات بیشتر مشخص نشده"
        }
    }

    /**
     * Reads the flag first, where 0 means null and anything else means the id follows. The vehicle
     * pair is read before the room pair.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vehicleTypeTitle)
        parcel.writeString(roomTypeTitle)
        // Example: an id of 5 writes 1 and then 5, while null writes only 0. This layout must stay
        // in step with the Parcel constructor.
        if (vehicleTypeId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(vehicleTypeId)
        }
        if (roomTypeId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(roomTypeId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelectedFleet> {
        override fun createFromParcel(parcel: Parcel): SelectedFleet {
            return SelectedFleet(parcel)
        }

        override fun newArray(size: Int): Array<SelectedFleet?> {
            return arrayOfNulls(size)
        }
    }
}
