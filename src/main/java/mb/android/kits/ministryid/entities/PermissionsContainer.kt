package mb.android.kits.ministryid.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * The SCCRM session of a signed-in person, as the login calls answer it; it travels between
 * screens under INTENT_PERMS.
 */
data class PermissionsContainer(
    val fname: String = "",
    val lname: String = "",
    val uid: Int = 0,
    val session_id: String = "",
    val org_name: String = "",
    val isAdmin: Boolean = false
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fname)
        parcel.writeString(lname)
        parcel.writeInt(uid)
        parcel.writeString(session_id)
        parcel.writeString(org_name)
        parcel.writeInt(if (isAdmin) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PermissionsContainer> {
        override fun createFromParcel(parcel: Parcel): PermissionsContainer = PermissionsContainer(parcel)

        override fun newArray(size: Int): Array<PermissionsContainer?> = arrayOfNulls(size)
    }
}
