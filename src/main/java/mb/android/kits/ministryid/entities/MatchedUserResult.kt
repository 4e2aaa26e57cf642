package mb.android.kits.ministryid.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * One person whose contact details matched the lookup, and which of them matched: mail (email)
 * and phoneCell (cell phone).
 */
data class MatchedUserResult(
    val uid: Int = 0,
    val mail: Boolean = false,
    val phoneCell: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(uid)
        parcel.writeInt(if (mail) 1 else 0)
        parcel.writeInt(if (phoneCell) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MatchedUserResult> {
        override fun createFromParcel(parcel: Parcel): MatchedUserResult =
            MatchedUserResult(parcel.readInt(), parcel.readInt() != 0, parcel.readInt() != 0)

        override fun newArray(size: Int): Array<MatchedUserResult?> = arrayOfNulls(size)
    }
}
