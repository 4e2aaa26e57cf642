/*
 * Each loader posts GroupRetrieveInProgress and then the mapped outcome of its call to its own
 * LiveData. A person's groups, the station's suggested groups and all groups can therefore be in
 * flight together without one overwriting another's state.
 */
package mb.android.kits.sccrm.checkin.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.norrevex.fmskit.network.CallState
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.viewStates.GroupsCheckInViewState
import mb.android.kits.sccrm.network.SccrmCallback
import mb.android.kits.sccrm.network.SccrmResponse
import mb.android.kits.sccrm.service.SimpleChurchService
import retrofit2.Call

/**
 * The groups one person may be checked into: their own, the ones suggested for them at a
 * station, and all the church's check-in groups, each on its own LiveData.
 */
class PersonCheckInViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * One LiveData per list, so each list of the screen observes only its own progress, error and
     * result.
     */
    private val groups = MutableLiveData<GroupsCheckInViewState>()
    private val smartGroups = MutableLiveData<GroupsCheckInViewState>()
    private val allGroups = MutableLiveData<GroupsCheckInViewState>()

    val groupsViewState: LiveData<GroupsCheckInViewState>
        get() = groups
    val smartGroupsViewState: LiveData<GroupsCheckInViewState>
        get() = smartGroups
    val allGroupsViewState: LiveData<GroupsCheckInViewState>
        get() = allGroups

    fun makeGroupsForPersonCall(uid: String) = load(groups, SimpleChurchService.getGroupsForPerson(uid))

    fun makeAllGroupsCall() = load(allGroups, SimpleChurchService.getAllGroups())

    fun makeSmartGroupsForPersonCall(stationId: String, uid: String) =
        load(smartGroups, SimpleChurchService.getSmartGroupsForPerson(stationId, uid))

    /**
     * A Retrofit Call can be enqueued only once, so each make call passes a freshly built call
     * here; progress is posted before the enqueue.
     */
    private fun load(liveData: MutableLiveData<GroupsCheckInViewState>, call: Call<SccrmResponse<List<Group>>>) {
        liveData.value = GroupsCheckInViewState.GroupRetrieveInProgress
        call.enqueue(SccrmCallback {
            liveData.value = when (it) {
                CallState.Loading -> GroupsCheckInViewState.GroupRetrieveInProgress
                is CallState.Error -> GroupsCheckInViewState.ShowError(it.error)
                is CallState.Success -> GroupsCheckInViewState.GroupsReturned(it.data)
            }
        })
    }
}
