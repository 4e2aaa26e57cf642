package mb.android.kits.sccrm.signin.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * Where a found user can get a one-time code. Each kind is an object that parcels as its class
 * alone.
 */
sealed class OtcContactType : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {}

    override fun describeContents(): Int = 0

    object JustPhoneCell : OtcContactType() {
        @JvmField
        val CREATOR = creator { JustPhoneCell }
    }

    object JustMail : OtcContactType() {
        @JvmField
        val CREATOR = creator { JustMail }
    }

    object PhoneCellAndMail : OtcContactType() {
        @JvmField
        val CREATOR = creator { PhoneCellAndMail }
    }

    companion object {
        private fun <T : OtcContactType> creator(instance: () -> T) = object : Parcelable.Creator<T> {
            override fun createFromParcel(parcel: Parcel): T = instance()

            @Suppress("UNCHECKED_CAST")
            override fun newArray(size: Int): Array<T?> = arrayOfNulls<OtcContactType>(size) as Array<T?>
        }
    }
}
