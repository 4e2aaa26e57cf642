package mb.android.kits.sccrm.checkin.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.squareup.moshi.Json

/**
 * A church group: a row of the local database (synced from the people/groups mux) and the group
 * item of the check-in calls. gid is the SCCRM group id. unsynced marks a group that appeared
 * after the first sync, whose older memberships MuxCallProvider still has to fetch.
 *
 * The properties are vars: all parameters have defaults, so Kotlin adds a no-argument
 * constructor, which Room then uses with the setters.
 */
@Entity(tableName = "sccrm_group")
data class Group(
    var name: String = "",
    @PrimaryKey @Json(name = "gid") var groupId: Int = 0,
    var active: Boolean = false,
    var mgActive: Boolean = false,
    var visibilityUsers: Boolean = false,
    var peopleCount: Int = 0,
    var selfAdd: Boolean = false,
    var visibleMembership: Boolean = false,
    var campusId: Int = 0,
    var address: String = "",
    var city: String = "",
    var state: String = "",
    var zipcode: String = "",
    var description: String = "",
    var lat: Double = 0.0,
    var lon: Double = 0.0,
    var groupFinder: Boolean = false,
    var unsynced: Boolean = false,
    var meetingDay: String = "",
    var meetingTime: String = "",
    var typeId: Int = 0,
    var checkinEnabled: Boolean = false,
    var minAge: Int = 0,
    var maxAge: Int = 0,
    var capacity: Int = 0,
    var archived: Boolean = false
)
