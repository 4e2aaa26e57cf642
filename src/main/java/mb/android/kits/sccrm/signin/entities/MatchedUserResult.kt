package mb.android.kits.sccrm.signin.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * A person matching an email or phone (POST api/login/find), with the contact methods a one-time
 * code can be sent to, masked for display (e.g. "d***@example.org"); empty when missing.
 */
data class MatchedUserResult(
    val uid: Int,
    val fname: String = "",
    val lname: String = "",
    val mail: String = "",
    val phoneCell: String = ""
) : Parcelable {

    /**
     * Fields are read back in this order by createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(uid)
        writeString(fname)
        writeString(lname)
        writeString(mail)
        writeString(phoneCell)
    }

    override fun describeContents(): Int = 0

    /**
     * Which ways of sending a code this person has.
     */
    fun otcContactType(): OtcContactType = when {
        mail.isNotBlank() && phoneCell.isNotBlank() -> OtcContactType.PhoneCellAndMail
        phoneCell.isNotBlank() -> OtcContactType.JustPhoneCell
        else -> OtcContactType.JustMail
    }

    companion object CREATOR : Parcelable.Creator<MatchedUserResult> {
        override fun createFromParcel(parcel: Parcel): MatchedUserResult = with(parcel) {
            MatchedUserResult(readInt(), readString() ?: "", readString() ?: "", readString() ?: "", readString() ?: "")
        }

        override fun newArray(size: Int): Array<MatchedUserResult?> = arrayOfNulls(size)
    }
}
