package mb.android.kits.ministryid.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * Where a one-time code can be sent to the person found: cell phone, email, or either.
 */
sealed class OtcContactType : Parcelable {
    object JustPhoneCell : OtcContactType()
    object JustMail : OtcContactType()
    object PhoneCellAndMail : OtcContactType()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(
            when (this) {
                JustPhoneCell -> 0
                JustMail -> 1
                PhoneCellAndMail -> 2
            }
        )
    }

    override fun describeContents(): Int = 0

    /**
     * Found through each object's class as well, so every type reads back as its own object.
     */
    companion object CREATOR : Parcelable.Creator<OtcContactType> {
        override fun createFromParcel(parcel: Parcel): OtcContactType =
            when (parcel.readInt()) {
                0 -> JustPhoneCell
                1 -> JustMail
                else -> PhoneCellAndMail
            }

        override fun newArray(size: Int): Array<OtcContactType?> = arrayOfNulls(size)
    }
}
