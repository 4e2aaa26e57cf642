/*
 * A check-in station that can be put in a Parcel, written as its name and then its id.
 */
package mb.android.kits.sccrm.checkin.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * A check-in station of the church (GET api/checkin/stations).
 */
data class Station(
    val stationName: String,
    val stationId: Int
) : Parcelable {

    /**
     * createFromParcel reads the name and then the id, so this write order must stay in step with
     * it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(stationName)
        out.writeInt(stationId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Station> {
        /**
         * A null string read back for the name becomes an empty name.
         */
        override fun createFromParcel(parcel: Parcel): Station = Station(parcel.readString() ?: "", parcel.readInt())

        override fun newArray(size: Int): Array<Station?> = arrayOfNulls(size)
    }
}
