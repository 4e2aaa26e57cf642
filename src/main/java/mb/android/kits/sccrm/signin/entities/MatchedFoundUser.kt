/*
 * Carries a match result (match type, logged-in flag, uid and a list of MatchedUserResult) through
 * Android Parcels. writeToParcel and CREATOR.createFromParcel must keep the same field order:
 * string, flag as int, uid, list size, then each result in turn.
 */
package mb.android.kits.sccrm.signin.entities

import android.os.Parcel
import android.os.Parcelable

data class MatchedFoundUser(
    val matchType : String,
    val hasLoggedInUser : Boolean,
    val uid : Int,
    val results : List<MatchedUserResult>
):Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(matchType)
        // The flag is stored as 1 or 0, and reading treats any nonzero int as true.
        writeInt(if (hasLoggedInUser) 1 else 0)
        writeInt(uid)
        val size = results.size
        // The count goes before the items so the reader knows how many results to rebuild; an
        // empty list writes only 0.
        writeInt(size)
        for (i in 0 until size) {
            results[i].writeToParcel(this, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MatchedFoundUser> {
        override fun createFromParcel(parcel: Parcel): MatchedFoundUser {
            return with(parcel) {
                // The !! throws if a null string is read here.
                val matchType = readString()!!
                val hasLoggedInUser = readInt() != 0
                val uid = readInt()
                val size = readInt()
                val templist = ArrayList<MatchedUserResult>(size)
                for (i in 0 until size) {
                    val item = MatchedUserResult.CREATOR.createFromParcel(this)
                    templist.add(item)
                }
                MatchedFoundUser(
                    matchType,
                    hasLoggedInUser,
                    uid,
                    templist
                )
            }
        }

        override fun newArray(size: Int): Array<MatchedFoundUser?> {
            return arrayOfNulls(size)
        }
    }
}
