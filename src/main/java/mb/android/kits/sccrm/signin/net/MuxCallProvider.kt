/*
 * Runs a two-stage data sync: first GetPersonProvider, then a combined people/groups request whose
 * results are written to the local Room database on a background coroutine. The response data is
 * handled in a fixed order: people, groups, the Directory group check, group membership joins, and
 * then the saved sync time. After a non-initial sync, groups flagged unsynced start a follow-up
 * chain: handleUnsyncedPeople fetches people, then handleUnsyncedJoins fetches memberships.
 * Companion state is shared across instances: the isRunning guard allows one sync at a time, and
 * two static listeners are told when each sync ends.
 */
package mb.android.kits.sccrm.signin.net

import android.util.Log
import java.util.AbstractMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mb.android.kits.sccrm.SimpleChurchApplication
import com.norrevex.fmskit.network.CallState
import mb.android.kits.sccrm.coreDb.CoreDatabase
import mb.android.kits.sccrm.coreDb.DataBaseDatasource
import mb.android.kits.sccrm.coreDb.dto.GroupIdsAndUnsyncedStatus
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.directory.GetPersonProvider
import mb.android.kits.sccrm.directory.entities.GroupPersonJoin
import mb.android.kits.sccrm.directory.net.response.InTheseNotThoseResponse
import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse
import mb.android.kits.sccrm.network.ConnectivityChecker
import mb.android.kits.sccrm.providers.DataProvider
import mb.android.kits.sccrm.service.SimpleChurchService
import mb.android.kits.sccrm.session.entities.SccrmSettings
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements DataProvider; the only constructor dependency is the connectivity check, and
 * everything else is reached through static singletons.
 */
class MuxCallProvider(private val connectivityChecker: ConnectivityChecker) : DataProvider {

    /**
     * A stored lastSuccessfulSync of 0 means no sync has finished yet, so the server and DAO calls
     * treat this run as a full initial load.
     */
    private fun isInitialSync(lastSuccessfulSyncTime: Long) = lastSuccessfulSyncTime == 0L

    /**
     * Both flags are error flags, so the first part counts as successful only when neither is set.
     */
    private fun successfulFirstPartOfSync(errorSavingFirstPartOfSync: Boolean, errorSavingGidUids: Boolean) =
        !errorSavingFirstPartOfSync && !errorSavingGidUids

    /**
     * Reports Loading, then exactly one Error or Success through callback, unless it returns early
     * without any callback because a sync is already running.
     */
    override fun requestData(callback: (state: CallState<Boolean>) -> Unit) {
        // The connectivity check comes before the isRunning guard, so an offline call reports
        // Error even while another sync is in progress.
        if (!connectivityChecker.isConnected()) {
            callback(CallState.Error("Not connected to data"))
            return
        }
        // Returns silently, so a second caller gets no state at all, not even Loading.
        if (isRunning)
            return

        callback(CallState.Loading)
        // Set before any async work; every later exit path resets it to false, so a path that
        // skipped the reset would block all future syncs.
        isRunning = true
        GetPersonProvider(connectivityChecker).requestData {
            when (it) {
                is CallState.Success -> {
                    // Settings are read only after GetPersonProvider succeeds, so they include
                    // whatever that step saved.
                    val sccrmSettings = SccrmSettings.load(SimpleChurchApplication.application)
                    // Captured before the request is sent, so the timestamp saved later is never
                    // after the moment the server was asked for changes; at 1700000000123 ms it
                    // becomes 1700000000.
                    val currentSyncTime = System.currentTimeMillis() / 1000 // in seconds

                    // The server gets the last successful sync time, with 0 on the first run, to
                    // work out which changes to send.
                    SimpleChurchService.muxPeopleGroups(sccrmSettings.lastSuccessfulSync)
                        .enqueue(object : Callback<PeopleGroupsMuxResponse> {
                            // A transport failure ends the sync: the guard is reset and both
                            // listeners get onFailure.
                            override fun onFailure(call: Call<PeopleGroupsMuxResponse>, t: Throwable) {
                                callback(CallState.Error(t.localizedMessage))
                                isRunning = false
                                listenerDirectory?.onFailure()
                                listenerGroups?.onFailure()
                            }

                            override fun onResponse(
                                call: Call<PeopleGroupsMuxResponse>,
                                response: Response<PeopleGroupsMuxResponse>
                            ) {
                                // A non-2xx status, a missing body or a body with null data all
                                // end the sync the same way as a transport failure.
                                if (!response.isSuccessful || response.body() == null || response.body()?.data == null) {
                                    callback(CallState.Error("Error with data"))
                                    isRunning = false
                                    listenerDirectory?.onFailure()
                                    listenerGroups?.onFailure()
                                    return
                                }

                                // Read from the settings loaded before the request, not from the
                                // reload further down, so all isInitialSync checks in this run
                                // agree.
                                val lastSuccessfulSync = sccrmSettings.lastSuccessfulSync
                                // A Ref is used so the coroutine body can set the flag; it only
                                // ever goes from false to true.
                                val errorSavingFirstPartOfSync = Ref.BooleanRef()

                                // people/groups call
                                response.body()?.let { peopleGroupResponse ->
                                    GlobalScope.launch(Dispatchers.Default) {

                                        // The outer try keeps an unexpected exception in any later
                                        // step from skipping the isRunning reset and the Success
                                        // callback.
                                        try {
                                            // save people and groups
                                            try {
                                                // People and groups are saved in separate try
                                                // blocks, so a failure in one still lets the other
                                                // be saved; either failure only blocks the sync time
                                                // from advancing.
                                                CoreDatabase.getDatabase(SimpleChurchApplication.application)
                                                    .personDao().upsertIgnoreAndHandlePeopleDeletions(
                                                        peopleGroupResponse.data.people.data,
                                                        isInitialSync(lastSuccessfulSync)
                                                    )
                                            } catch (ex: Exception) {
                                                errorSavingFirstPartOfSync.element = true
                                                Log.e("Mux", ex.localizedMessage)
                                            }
                                            try {
                                                // save groups
                                                DataBaseDatasource(SimpleChurchApplication.application).upsert(
                                                    peopleGroupResponse.data.groups,
                                                    isInitialSync(lastSuccessfulSync), sccrmSettings.directoryID
                                                )
                                            } catch (ex: Exception) {
                                                errorSavingFirstPartOfSync.element = true
                                                Log.e("Mux", ex.localizedMessage)
                                            }

                                            val groupDao =
                                                CoreDatabase.getDatabase(SimpleChurchApplication.application).groupDao()

                                            // Settings are loaded again here, and this copy is the
                                            // one saved below, so it holds any setting changes
                                            // made since the earlier load.
                                            val settings = SccrmSettings.load(SimpleChurchApplication.application)
                                            // check if directory is already created
                                            if (settings.directoryEnabled && groupDao.loadGroupByIdNotLive(settings.directoryID)
                                                    ?.name.isNullOrBlank()
                                            ) {
                                                // Only runs when directoryEnabled is set and the
                                                // directory group is missing or has a blank name; it
                                                // writes a Group named "Directory" with directoryID.
                                                groupDao.insertGroup(Group("Directory", settings.directoryID))
                                            }
                                            // Stays false when groupMembership data is not a map,
                                            // so a missing membership block does not count as an
                                            // error.
                                            val errorSavingGidUids = Ref.BooleanRef()

                                            // get map of group gids and their person uids in json format
                                            (peopleGroupResponse.data.groupMembership.data as? AbstractMap<*, *>)?.let {
                                                // processGidUidJson returns true on error, so this
                                                // Ref holds an error flag and not a success flag.
                                                errorSavingGidUids.element = processGidUidJson(it)
                                            }

                                            // lastSuccessfulSync advances only when people, groups
                                            // and memberships all saved cleanly; otherwise the
                                            // next request asks again from the older time.
                                            if (successfulFirstPartOfSync(errorSavingFirstPartOfSync.element, errorSavingGidUids.element)) {
                                                // save current sync time
                                                settings.lastSuccessfulSync = currentSyncTime
                                                settings.save(SimpleChurchApplication.application)
                                            }

                                            try {
                                                // Unsynced groups are handled only on later syncs,
                                                // because an initial sync has just loaded
                                                // everything.
                                                if (isInitialSync(lastSuccessfulSync).not()) {
                                                    DataBaseDatasource(SimpleChurchApplication.application).loadGroupIdsAndUnsyncedStatus()
                                                        .let {
                                                            handleUnsyncedPeople(it)
                                                        }
                                                }
                                            } catch (se: Exception) {
                                                // Errors in the unsynced-group step are logged only
                                                // and do not affect the Success reported below.
                                                Log.e("Mux", se.localizedMessage)
                                            }
                                        } catch (e: Exception) {
                                            Log.e("Mux", e.localizedMessage)
                                        }
                                        // Reset on the background thread before the Main callbacks
                                        // run, so a listener can start a new sync from onComplete.
                                        isRunning = false
                                        launch(Dispatchers.Main) {
                                            // response.isSuccessful is always true here because of
                                            // the earlier check, and saving errors do not change
                                            // this outcome; they only keep lastSuccessfulSync from
                                            // advancing.
                                            callback(CallState.Success(response.isSuccessful))
                                            listenerDirectory?.onComplete()
                                            listenerGroups?.onComplete()
                                        }
                                    }

                                }
                            }
                        })
                }
                is CallState.Error -> {
                    // Any error from GetPersonProvider ends the sync before the combined request
                    // is sent, with its own message in place of the original one.
                    callback(CallState.Error("Error without data"))
                    isRunning = false
                    listenerDirectory?.onFailure()
                    listenerGroups?.onFailure()
                }
                // Loading from the first stage is not passed on because Loading was already
                // reported, and isRunning stays true.
                CallState.Loading -> {
                    //leave running
                }
            }
        }
    }

    /**
     * Called only after handleUnsyncedPeople has saved people, so processGidUidJson can match the
     * new person uids when it filters joins.
     */
    private fun handleUnsyncedJoins(unsyncedData: List<GroupIdsAndUnsyncedStatus>) {
        if (unsyncedData.any { it.unsynced }) {
            // Builds a bracketed list of unsynced gids only; for gids 4 and 9 it sends "[4,9]".
            val gids = unsyncedData.filter { it.unsynced }.joinToString(
                separator = ",",
                prefix = "[", postfix = "]", transform = { it.gid.toString() }
            )
            val body = MultipartBody.Builder()
            body.setType(MultipartBody.FORM)
            body.addFormDataPart("gids", gids)
            SimpleChurchService.joinPeopleGroups(body.build(), 0)
                .enqueue(object : Callback<PeopleGroupsMuxResponse.Data.GroupMembership> {
                    // Failures are ignored, so the groups keep their unsynced status and are tried
                    // again on a later sync.
                    override fun onFailure(
                        call: Call<PeopleGroupsMuxResponse.Data.GroupMembership>,
                        t: Throwable
                    ) {
                    }

                    override fun onResponse(
                        call: Call<PeopleGroupsMuxResponse.Data.GroupMembership>,
                        response: Response<PeopleGroupsMuxResponse.Data.GroupMembership>
                    ) {
                        val errorSavingGidUids = Ref.BooleanRef()
                        response.body()?.let { groupMembership ->
                            (groupMembership.data as? AbstractMap<*, *>)?.let {
                                // Runs off the main thread because processGidUidJson and
                                // setAllToSyncCompleted both use the database.
                                GlobalScope.launch(Dispatchers.Default) {
                                    errorSavingGidUids.element = processGidUidJson(it)
                                    // Runs after processGidUidJson in the same coroutine, whether
                                    // or not that call reported an error.
                                    CoreDatabase.getDatabase(SimpleChurchApplication.application).groupDao()
                                        .setAllToSyncCompleted()
                                }
                            }
                        }
                    }
                })
        }
    }


    /**
     * Does nothing unless at least one group is unsynced, and in that case the follow-up chain
     * ends here.
     */
    private fun handleUnsyncedPeople(unsyncedData: List<GroupIdsAndUnsyncedStatus>) {
        if (unsyncedData.any { it.unsynced }) {
            val inGroups = unsyncedData.filter { it.unsynced.not() }.joinToString(
                separator = ",",
                prefix = "[", postfix = "]", transform = { it.gid.toString() }
            )
            // Example: groups 5 (unsynced) and 7 (synced) give notInGroups "[5]" and inGroups
            // "[7]".
            val notInGroups = unsyncedData.filter { it.unsynced }.joinToString(
                separator = ",",
                prefix = "[", postfix = "]", transform = { it.gid.toString() }
            )

            // Arguments are passed in this order, so the form's "in" part receives the unsynced
            // gids and its "notIn" part receives the synced gids; with the example above, in="[5]"
            // and notIn="[7]".
            val body = buildInTheseNotThoseForm(notInGroups, inGroups)
            SimpleChurchService.inTheseButNotThoseGroups(body)
                .enqueue(object : Callback<InTheseNotThoseResponse> {
                    // Failures are ignored; the groups stay unsynced, and handleUnsyncedJoins is
                    // not called.
                    override fun onFailure(call: Call<InTheseNotThoseResponse>, t: Throwable) {
                    }

                    override fun onResponse(
                        call: Call<InTheseNotThoseResponse>,
                        response: Response<InTheseNotThoseResponse>
                    ) {
                        try {
                            response.body()?.let { inTheseNotThoseResponse ->

                                GlobalScope.launch(Dispatchers.Default) {
                                    // The second argument false marks this as a non-initial sync
                                    // for the people upsert.
                                    CoreDatabase.getDatabase(SimpleChurchApplication.application).personDao()
                                        .upsertIgnoreAndHandlePeopleDeletions(
                                            InTheseNotThoseResponse
                                                .mapToPeople(inTheseNotThoseResponse.data), false
                                        )

                                    // Called only after the people upsert finishes, inside the
                                    // same coroutine.
                                    handleUnsyncedJoins(unsyncedData)
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("Mux", e.localizedMessage)
                        }
                    }
                })

        }
    }

    /**
     * The first argument goes into the "in" form field and the second into "notIn"; both are sent
     * as plain form-data strings.
     */
    private fun buildInTheseNotThoseForm(inIds: String, notInIds: String): MultipartBody {
        val body = MultipartBody.Builder()
        body.setType(MultipartBody.FORM)
        body.addFormDataPart("in", inIds)
        body.addFormDataPart("notIn", notInIds)
        return body.build()
    }

    /**
     * Returns true if any record could not be parsed; joins from records that did parse are still
     * saved.
     */
    fun processGidUidJson(records: AbstractMap<*, *>?): Boolean {
        val pUids: List<Long>? =
            CoreDatabase.getDatabase(SimpleChurchApplication.application).personDao().loadAllPersonUids()
        val gGids: List<Long>? =
            CoreDatabase.getDatabase(SimpleChurchApplication.application).groupDao().loadAllGroupGids()
        // Hash sets of all local uids and gids give constant-time lookups when each incoming join
        // is checked; a null DAO result leaves a set empty, so every join is dropped.
        val peopleUids = hashSetOf<Long>()
        val groupsGids = hashSetOf<Long>()
        gGids?.let { groupsGids.addAll(it) }
        pUids?.let { peopleUids.addAll(pUids) }
        var errorSavingGidUids = false
        val groupPersonJoinsUpdated = arrayListOf<GroupPersonJoin>()
        val groupPersonJoinsDeleted = arrayListOf<GroupPersonJoin>()
        // Keys are group gids as strings; a key that is not a numeric string throws, and the
        // caller's try block catches it.
        records?.keys?.forEach { key ->

            if (records[key] is AbstractMap<*, *>) {
                val record = records[key] as AbstractMap<*, *>
                val groupGid = (key as String).toLong()

                if (record["updated"] != null) {
                    try {
                        (record["updated"] as ArrayList<AbstractMap<*, *>>)?.forEach { uidRecord ->
                            val uid = uidRecord.entries.elementAt(0).value as Double
                            // A join is kept only when both the group and the person already exist
                            // locally; for key "12" it becomes GroupPersonJoin(34, 12).
                            if (groupsGids.contains(groupGid) && peopleUids.contains(uid.toLong())) {
                                groupPersonJoinsUpdated.add(
                                    GroupPersonJoin(
                                        uid.toLong(),
                                        groupGid
                                    )
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // A bad element stops the rest of this list for this group, but joins
                        // already collected are kept.
                        Log.e("Group Join", e.message, e)
                        errorSavingGidUids = true
                    }
                }
                if (record["deleted"] != null) {
                    try {
                        (record["deleted"] as ArrayList<AbstractMap<*, *>>)?.forEach { uidRecord ->
                            val uid = uidRecord.entries.elementAt(0).value as Double
                            if (groupsGids.contains(groupGid) && peopleUids.contains(uid.toLong())) {
                                groupPersonJoinsDeleted.add(
                                    GroupPersonJoin(
                                        uid.toLong(),
                                        groupGid
                                    )
                                )
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("Group Join", e.message, e)
                        errorSavingGidUids = true
                    }
                }
            } else {
                // A value that is not a map is logged by its class name and marks the whole result
                // as an error.
                Log.e("record type: ", records[key]?.javaClass?.canonicalName ?: "unknown")
                errorSavingGidUids = true
            }
        }


        // now process bulk records
        processGroupPersonRecords(
            groupPersonJoinsUpdated,
            groupPersonJoinsDeleted
        )

        return errorSavingGidUids
    }

    /**
     * Deletes run before inserts, so a pair that appears in both lists ends up present; an empty
     * list skips its DAO call.
     */
    private fun processGroupPersonRecords(
        groupPersonJoinsUpdated: ArrayList<GroupPersonJoin>,
        groupPersonJoinsDeleted: ArrayList<GroupPersonJoin>
    ) {
        if (groupPersonJoinsDeleted.isNotEmpty()) {
            CoreDatabase.getDatabase(SimpleChurchApplication.application).groupPersonJoionDao()
                .deleteRecords(groupPersonJoinsDeleted)
        }
        if (groupPersonJoinsUpdated.isNotEmpty()) {
            CoreDatabase.getDatabase(SimpleChurchApplication.application).groupPersonJoionDao()
                .insertRecords(groupPersonJoinsUpdated)
        }

    }

    companion object {
        /**
         * Static, so a listener set here gets the results of a sync started from any instance.
         */
        var listenerDirectory: SyncListener? = null
        var listenerGroups: SyncListener? = null
        /**
         * Static guard shared by all instances, so it blocks a new sync even when the request
         * comes from a different instance.
         */
        var isRunning: Boolean = false

        /**
         * Each sync calls exactly one of these on each listener: onComplete after Success,
         * onFailure after any Error once the sync has started.
         */
        interface SyncListener {
            fun onComplete()
            fun onFailure()
        }
    }
}
