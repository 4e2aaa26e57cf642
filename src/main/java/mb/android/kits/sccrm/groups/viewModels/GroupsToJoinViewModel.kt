package mb.android.kits.sccrm.groups.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng
import com.norrevex.fmskit.network.CallState
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse.Data.Groups.DataGroup
import mb.android.kits.sccrm.groups.AddressTypes
import mb.android.kits.sccrm.groups.viewState.GroupsToJoinViewState
import mb.android.kits.sccrm.network.SccrmCallback
import mb.android.kits.sccrm.service.SimpleChurchService

/**
 * The group finder: the groups the user may join (GET api/groups/finder), narrowed by the search
 * text and the filters of GroupsToJoinFilterViewModel, nearest first. The groups and filters live
 * in the companion, shared by both screens until resetState.
 */
class GroupsToJoinViewModel(application: Application) : AndroidViewModel(application) {

    private val mutableLiveData = MutableLiveData<GroupsToJoinViewState>()

    val viewState: LiveData<GroupsToJoinViewState>
        get() = mutableLiveData

    /**
     * The church's coordinates, the origin unless the filters name another place.
     */
    fun initialize(lat: Double, lon: Double) {
        churchLatLng = LatLng(lat, lon)
    }

    val latLng: LatLng
        get() = selectedLatLng ?: churchLatLng

    val searchText: String
        get() = Companion.searchText

    /**
     * What distances are measured from, for "(3.5 from <text>)".
     */
    fun getFromLocationText(organizationName: String): String =
        if (addressType == AddressTypes.ChurchLocation) organizationName else addressText

    /**
     * Fetches the groups, or with forceRefresh false reuses the ones already fetched.
     */
    fun getGroupsToJoinDetails(forceRefresh: Boolean) {
        if (!forceRefresh && groups.isNotEmpty()) {
            mutableLiveData.value = GroupsToJoinViewState.GroupsToJoinCallSuccess(groups)
            return
        }
        mutableLiveData.value = GroupsToJoinViewState.GroupsToJoinCallInProgress
        SimpleChurchService.getGroupsToJoin().enqueue(SccrmCallback {
            when (it) {
                CallState.Loading -> mutableLiveData.value = GroupsToJoinViewState.GroupsToJoinCallInProgress
                is CallState.Error -> mutableLiveData.value = GroupsToJoinViewState.ShowError(it.error)
                is CallState.Success -> {
                    groups = it.data
                    mutableLiveData.value = GroupsToJoinViewState.GroupsToJoinCallSuccess(it.data)
                }
            }
        })
    }

    fun updateSearchText(text: String) {
        Companion.searchText = text
    }

    /**
     * The groups matching the search text (in the name or description, any case), the meeting
     * day and the time of day, with their distances set, nearest first; groups without
     * coordinates come last.
     */
    val filteredGroups: List<DataGroup>
        get() {
            val origin = latLng
            return groups.filter { group ->
                (searchText.isEmpty() || listOfNotNull(group.name, group.description).any { it.contains(searchText, true) }) &&
                    (meetingDay.isEmpty() || meetingDay.equals(group.meetingDay, true)) &&
                    (meetingTime.isEmpty() || meetingTime == timeOfDay(group.meetingTime))
            }.onEach { group ->
                group.distance = if (hasCoordinates(group)) milesBetween(origin, LatLng(group.lat!!, group.lon!!)) else 0.0
            }.sortedBy { if (hasCoordinates(it)) it.distance else Double.MAX_VALUE }
        }

    val groupsToAddPinsToMap: List<DataGroup>
        get() = filteredGroups.filter { hasCoordinates(it) }

    fun groupsAreFiltered(): Boolean = searchText.isNotEmpty() || hasNonTextFiltersApplied()

    fun hasNonTextFiltersApplied(): Boolean =
        meetingDay.isNotEmpty() || meetingTime.isNotEmpty() || addressType != AddressTypes.ChurchLocation

    private fun hasCoordinates(group: DataGroup) =
        group.lat != null && group.lon != null && group.lat != 0.0 && group.lon != 0.0

    companion object {
        const val MORNING = "Morning"
        const val AFTERNOON = "Afternoon"
        const val EVENING = "Evening"
        private const val EARTH_RADIUS_MILES = 3958.8

        internal var groups: List<DataGroup> = emptyList()
        internal var searchText = ""
        internal var meetingDay = ""
        internal var meetingTime = ""
        internal var addressType = AddressTypes.ChurchLocation
        internal var addressText = ""
        internal var selectedLatLng: LatLng? = null
        private var churchLatLng = LatLng(0.0, 0.0)

        /**
         * Forgets the fetched groups, the search text and the filters.
         */
        fun resetState() {
            groups = emptyList()
            searchText = ""
            meetingDay = ""
            meetingTime = ""
            addressType = AddressTypes.ChurchLocation
            addressText = ""
            selectedLatLng = null
        }

        /**
         * MORNING, AFTERNOON or EVENING for times such as "7:00 PM", "10am" or "18:30"; null when
         * the time does not read.
         */
        private fun timeOfDay(meetingTime: String?): String? {
            val match = Regex("""(\d{1,2})(?::\d{2})?\s*([aApP][mM])?""").find(meetingTime ?: "") ?: return null
            var hour = match.groupValues[1].toInt() % 12
            if (match.groupValues[2].isEmpty() && match.groupValues[1].toInt() >= 12) hour += 12
            if (match.groupValues[2].equals("pm", true)) hour += 12
            return when {
                hour < 12 -> MORNING
                hour < 17 -> AFTERNOON
                else -> EVENING
            }
        }

        /**
         * Great-circle distance.
         */
        private fun milesBetween(from: LatLng, to: LatLng): Double {
            val dLat = Math.toRadians(to.latitude - from.latitude)
            val dLon = Math.toRadians(to.longitude - from.longitude)
            val a = sin(dLat / 2).pow(2) +
                cos(Math.toRadians(from.latitude)) * cos(Math.toRadians(to.latitude)) * sin(dLon / 2).pow(2)
            return 2 * EARTH_RADIUS_MILES * asin(sqrt(a))
        }
    }
}
