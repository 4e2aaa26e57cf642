/*
 * Holds a user-match result and makes it Parcelable. The constructor must read fields in exactly
 * the order writeToParcel writes them.
 */
package mb.android.kits.ministryid.entities

import android.os.Parcel
import android.os.Parcelable

data class MatchedFoundUser(
        val matchType: String,
        val hasLoggedInUser: Boolean,
        val uid: Int,
        val results: List<MatchedUserResult>
): Parcelable {
    /**
     * A nonzero int reads back as true. The count read first decides how many results are rebuilt,
     * so a stored 2 rebuilds two.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt(),
            mutableListOf<MatchedUserResult>().apply {
                repeat(parcel.readInt()) { add(MatchedUserResult.CREATOR.createFromParcel(parcel)) }
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(matchType)
            writeInt(if (hasLoggedInUser) 1 else 0)
            writeInt(uid)
            writeInt(results.size)
            for (result in results) {
                result.writeToParcel(this, flags)
            }
        }
    }
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MatchedFoundUser> {
        override fun createFromParcel(parcel: Parcel): MatchedFoundUser {
            return MatchedFoundUser(parcel)
        }

        override fun newArray(size: Int): Array<MatchedFoundUser?> {
            return arrayOfNulls(size)
        }
    }
}
