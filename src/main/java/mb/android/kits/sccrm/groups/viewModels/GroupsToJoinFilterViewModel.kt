package mb.android.kits.sccrm.groups.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng
import mb.android.kits.sccrm.groups.AddressTypes
import mb.android.kits.sccrm.groups.viewState.GroupsToJoinFilterViewState

/**
 * The group finder's filters: meeting day, time of day and the place distances are measured
 * from. They are kept in GroupsToJoinViewModel's companion, where the list reads them.
 */
class GroupsToJoinFilterViewModel(application: Application) : AndroidViewModel(application) {

    private val mutableLiveData = MutableLiveData<GroupsToJoinFilterViewState>()

    val viewState: LiveData<GroupsToJoinFilterViewState>
        get() = mutableLiveData

    /**
     * The spinner entries; the first means no filter.
     */
    fun getDays(): List<String> = DAYS

    fun getTime(): List<String> = TIMES

    fun getMeetingDaySelectedPosition(): Int = DAYS.indexOf(GroupsToJoinViewModel.meetingDay).coerceAtLeast(0)

    fun getMeetingTimeSelectedPosition(): Int = TIMES.indexOf(GroupsToJoinViewModel.meetingTime).coerceAtLeast(0)

    val addressText: String
        get() = GroupsToJoinViewModel.addressText

    fun setLocation(latLng: LatLng, addressType: AddressTypes, addressText: String) {
        GroupsToJoinViewModel.selectedLatLng = if (addressType == AddressTypes.ChurchLocation) null else latLng
        GroupsToJoinViewModel.addressType = addressType
        GroupsToJoinViewModel.addressText = addressText
    }

    /**
     * The first entry of either list clears that filter.
     */
    fun saveFilterOptions(meetingDay: String, meetingTime: String, addressText: String) {
        GroupsToJoinViewModel.meetingDay = if (meetingDay == DAYS[0]) "" else meetingDay
        GroupsToJoinViewModel.meetingTime = if (meetingTime == TIMES[0]) "" else meetingTime
        GroupsToJoinViewModel.addressText = addressText
    }

    companion object {
        private val DAYS = listOf("Any day", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")
        private val TIMES = listOf(
            "Any time", GroupsToJoinViewModel.MORNING, GroupsToJoinViewModel.AFTERNOON, GroupsToJoinViewModel.EVENING
        )
    }
}
