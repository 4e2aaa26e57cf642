package mb.android.kits.sccrm.checkin.entities

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Types
import mb.android.kits.sccrm.SimpleChurchApplication

/**
 * A person the signed-in user may check in (GET api/checkin/family), or a visitor added on this
 * device (uid below 0). groups and note are the current selection, which CheckInFamilyViewModel
 * fills in from CurrentCheckinManager.
 */
data class CheckinFamilyMember(
    val uid: Int = 0,
    val firstName: String = "",
    val lastName: String = "",
    val preferredName: String? = null,
    val hasPicture: Boolean = false,
    val iconColor: Int? = null,
    var groups: List<Group> = emptyList(),
    var note: String = ""
) : Parcelable {

    /**
     * Fields are read back in this order by createFromParcel. The groups travel as JSON written
     * by the kit's Moshi, since Group is not Parcelable.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(uid)
        writeString(firstName)
        writeString(lastName)
        writeString(preferredName)
        writeInt(if (hasPicture) 1 else 0)
        writeValue(iconColor)
        writeString(groupsAdapter().toJson(groups))
        writeString(note)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CheckinFamilyMember> {
        private fun groupsAdapter() = SimpleChurchApplication.netComponent.moshi()
            .adapter<List<Group>>(Types.newParameterizedType(List::class.java, Group::class.java))

        override fun createFromParcel(parcel: Parcel): CheckinFamilyMember = with(parcel) {
            CheckinFamilyMember(
                readInt(),
                readString() ?: "",
                readString() ?: "",
                readString(),
                readInt() != 0,
                readValue(Int::class.java.classLoader) as Int?,
                readString()?.let { groupsAdapter().fromJson(it) } ?: emptyList(),
                readString() ?: ""
            )
        }

        override fun newArray(size: Int): Array<CheckinFamilyMember?> = arrayOfNulls(size)
    }
}
