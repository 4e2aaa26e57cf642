/*
 * Shows the result of a check-in by requesting the checked-in family, matching it against the
 * check-ins stored by CheckedinManager and listing the matched people with their tag codes.
 * onCreate themes the views, then starts the request, and its callback routes the Loading, Error
 * and Success states. Matching fills two lists in one pass: PeopleCodes entries that collect tag
 * codes per person, and a list of stored people with duplicates removed. That list is sorted with
 * the current user first and visitors last. When every collected code is the same, that code is
 * shown once as a badge instead of per person.
 */
package com.norrevex.genesisapp.sccrm.checkin

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import mb.android.kits.sccrm.checkin.CheckedinManager
import mb.android.kits.sccrm.checkin.entities.CheckedInFamilyMember
import com.norrevex.fmskit.network.CallState
import mb.android.kits.sccrm.checkin.net.CheckedInFamilyProvider
import mb.android.kits.sccrm.network.ConnectivityChecker

/**
 * The gesture listener callbacks below return false or do nothing, so no gesture is consumed by
 * this screen.
 */
class CheckInCompleteActivity : GenesisBaseActivity(), GestureDetector.OnGestureListener {
    private var mDetector: GestureDetector? = null
    /**
     * Must be set before the request starts, because the success path passes it to the list
     * adapter.
     */
    private lateinit var sccrmInstanceName: String
    /**
     * Assigned by sortCheckedInPeople when an entry's uid equals sccrmSettings.currentUserUID, and
     * read there to put that person at the top.
     */
    private var loggedInUser: CheckedInFamilyMember? = null

    /**
     * One person with every tag code found for them; person is the first matching check-in seen,
     * and codes grows by one for each further match.
     */
    data class PeopleCodes(val person: CheckedInFamilyMember, val codes: MutableList<String>)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_in_complete)

        sccrmInstanceName = Config.projectConfig.settings.app.sccrmSubdomain
        findViewById<ImageButton>(R.id.ministryone_close).setOnClickListener {
            finish()
        }

        /**
         * Starts a new check-in flow and then closes this screen, so the new flow replaces it.
         */
        findViewById<Button>(R.id.checkInMorePeople).setOnClickListener {
            startCheckIn(true)
            finish()
        }
        themeUI()
        makeCheckedInFamilyCall()

        demoAppSetup()
    }

    override fun onResume() {
        super.onResume()
        logAnalyticsForScreen()
    }

    private fun logAnalyticsForScreen() {
        try {
            AnalyticsEvent.logPageView(MbaTypes.EventNames.CHECKIN_BADGECODE)
        } catch (ex: Exception) {
            Logging.logException(ex)
        }
    }

    private fun themeUI() {
        if (!Config.appearance.isLightTheme) {
            findViewById<ImageButton>(R.id.ministryone_close).setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_mb_close_white_24dp
                )
            )
        }
        findViewById<ScrollView>(R.id.parent_layout).setBackgroundColor(Config.appearance.backgroundColor)

        findViewById<RecyclerView>(R.id.checkedInPeopleList).setBackgroundColor(Config.appearance.backgroundColor)
        findViewById<ConstraintLayout>(R.id.sccrmSignInLayout).setBackgroundColor(Config.appearance.backgroundColor)
        findViewById<TextView>(R.id.title_layout).setTextColor(Config.appearance.primaryTextColor)
        findViewById<TextView>(R.id.badgeLabel).setTextColor(Config.appearance.primaryTextColor)
        findViewById<TextView>(R.id.badgeNumber).setTextColor(Config.appearance.primaryTextColor)
    }

    private fun makeCheckedInFamilyCall() {
        // Each CallState branch runs from the provider callback: Loading does nothing, Error may
        // fall back to stored data, and Success goes to the matching step.
        CheckedInFamilyProvider(ConnectivityChecker(application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)).requestData {
            when (it) {
                CallState.Loading -> loading()
                is CallState.Error -> failed(it.error)
                is CallState.Success -> wasSuccessfulCheckedInFamily(it.data)
            }
        }
    }

    private fun failed(errors: String) {
        Log.e("FAILED", "Errors: $errors ")
        // Only this exact message triggers the offline fallback; other errors are logged only. In
        // the fallback the stored check-ins are passed as the current list, so each stored entry
        // can match itself.
        if (errors == "Not connected to data") {
            CheckedinManager.getStoredCheckins()?.let {
                wasSuccessfulCheckedInFamily(it.checkins)
            }
        }
    }

    private fun wasSuccessfulCheckedInFamily(checkedInFamilies: List<CheckedInFamilyMember>) {
        val tempCheckedInFiltered = ArrayList<CheckedInFamilyMember>()
        val arrayOfTagCodes = ArrayList<PeopleCodes>()
        // Every stored entry is compared with every current entry. They match on equal uid, and
        // when uid is 0 or less the first and last names must also be equal; e.g. stored and
        // current uid 0 "Ann Lee" match, but current uid 0 "Bob Lee" does not match stored "Ann
        // Lee".
        CheckedinManager.getStoredCheckins()?.checkins?.forEach { storedCheckin ->
            checkedInFamilies.forEach { currentCheckin ->
                if ((storedCheckin.uid == currentCheckin.uid && storedCheckin.uid > 0) || (storedCheckin.uid == currentCheckin.uid
                            && storedCheckin.uid <= 0
                            && currentCheckin.let { eob -> eob.firstName == storedCheckin.firstName && eob.lastName == storedCheckin.lastName })
                ) {
                    // Registered people (uid above 0) are grouped by uid, and everyone else is
                    // grouped by first and last name.
                    if (currentCheckin.uid > 0) {
                        val uidArray = arrayOfTagCodes.filter { codes ->
                            codes.person.uid == currentCheckin.uid
                        }

                        // A person checked into two groups gets one entry, e.g. uid 7 with codes
                        // A1 then B2 gives codes [A1, B2].
                        if (uidArray.firstOrNull() == null) {
                            arrayOfTagCodes.add(PeopleCodes(currentCheckin, mutableListOf(currentCheckin.code)))
                        } else {
                            // Add the code to the list
                            uidArray.firstOrNull()?.codes?.add(currentCheckin.code)
                        }
                    } else {
                        val nameArray = arrayOfTagCodes.filter { codes ->
                            codes.person.firstName == currentCheckin.firstName && codes.person.lastName == currentCheckin.lastName
                        }

                        if (nameArray.firstOrNull() == null) {
                            arrayOfTagCodes.add(PeopleCodes(currentCheckin, mutableListOf(currentCheckin.code)))
                        } else {
                            // Add the code to the list
                            nameArray.firstOrNull()?.codes?.add(currentCheckin.code)
                        }
                    }


                    // The stored entry is listed only when its group also matches and nobody with
                    // the same identity is already listed, so a person in several groups appears
                    // once.
                    if (storedCheckin.group.groupId == currentCheckin.group.groupId
                        && !tempCheckedInFiltered.any { people ->
                            (people.uid == storedCheckin.uid && people.uid > 0) || (people.uid == storedCheckin.uid && people.uid <= 0 && people.firstName == storedCheckin.firstName && people.lastName == storedCheckin.lastName)
                        }
                    ) {
                        tempCheckedInFiltered.add(storedCheckin)
                    }
                }
            }
        }
        // The title's plural form and count come from the number of people listed after sorting.
        val finalListToSort = sortCheckedInPeople(tempCheckedInFiltered)
        findViewById<TextView>(R.id.title_layout).text =
            resources.getQuantityString(
                R.plurals.plural_checked_in,
                finalListToSort.size,
                finalListToSort.size
            )

        // With no matched codes there is nothing to show, so the screen closes before the adapter
        // is built.
        if (arrayOfTagCodes.size == 0) {
            finish()
            return
        }

        var badgeCodeToShow = ""
        // For two children both tagged "X9", the badge shows X9 once. The codes list is then
        // emptied, so the adapter receives no per-person codes.
        if (hasOnlyOneBadgeCode(arrayOfTagCodes)) {
            badgeCodeToShow = arrayOfTagCodes[0].person.code
            arrayOfTagCodes.clear()
        }

        // The adapter gets the code groups and the sorted people separately, and the people are
        // set just after it is created.
        val adapter = CheckInCompleteRecyclerViewAdapter(this, sccrmInstanceName, arrayOfTagCodes)

        adapter.setPeople(finalListToSort.toMutableList())

        findViewById<RecyclerView>(R.id.checkedInPeopleList).layoutManager =
            LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.checkedInPeopleList).adapter = adapter

        if (badgeCodeToShow.isNotEmpty()) {
            findViewById<TextView>(R.id.badgeLabel).text = badgeCodeToShow
            findViewById<TextView>(R.id.badgeLabel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.badgeNumber).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.badgeLabel).visibility = View.GONE
            findViewById<TextView>(R.id.badgeNumber).visibility = View.GONE
        }
    }

    /**
     * Sorts by last name, moves visitors (uid 0 or less) to the end, then moves the current user
     * to the front. For example, Adams uid 0, Brown uid 3 and Smith uid 5 as the current user
     * become Smith, Brown, Adams.
     */
    private fun sortCheckedInPeople(finalListToSort: List<CheckedInFamilyMember>): List<CheckedInFamilyMember> {
        var sortedList = finalListToSort.toMutableList()
        // sortWith is stable, so people with the same last name keep their input order.
        sortedList.sortWith(compareBy { it.lastName })

        //Remove every visitor from the list and re-add at the bottom
        val visitorsList = ArrayList<CheckedInFamilyMember>()
        // Removing through the iterator avoids a concurrent-modification error while the list is
        // walked, and the visitors keep their sorted order when added back.
        val iterator = sortedList.iterator()
        //always keeps @ the bottom
        while (iterator.hasNext()) {
            val obj = iterator.next()
            if (obj.uid <= 0) {
                visitorsList.add(obj)
                iterator.remove()
            }
        }
        sortedList.addAll(visitorsList)
        //remove loggedUser and save for top of list
        val iterator2 = sortedList.iterator()
        while (iterator2.hasNext()) {
            val obj = iterator2.next()
            // Every entry with the current user's uid is removed, and loggedInUser holds the last
            // one found.
            if (obj.uid == sccrmSettings.currentUserUID) {
                loggedInUser = obj
                iterator2.remove()
            }
        }

        loggedInUser?.let {
            val listToSet = mutableListOf(it)
            listToSet += sortedList
            sortedList = listToSet.toMutableList()
        }
        return sortedList
    }

    /**
     * Checks each collected code against the first person's own code and returns true only when
     * all of them are equal. Index 0 is safe because the caller returns early on an empty list.
     */
    private fun hasOnlyOneBadgeCode(arrayOfBadgeCodes: MutableList<PeopleCodes>): Boolean {
        val tagCode = arrayOfBadgeCodes[0].person.code
        var markAsHasOnlyOneBadge = true

        arrayOfBadgeCodes.forEach {
            it.codes.forEach { code ->
                if (code != tagCode) {
                    markAsHasOnlyOneBadge = false
                }
            }
        }
        return markAsHasOnlyOneBadge
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val consumed = super.dispatchTouchEvent(event)
        return consumed
    }

    private fun exitDialog() {
        startActivity(Intent(this, ExitActivity::class.java))
    }

    /**
     * Called for CallState.Loading; no loading indicator is shown.
     */
    private fun loading() {}

    //demo app
    internal fun demoAppSetup() {
    }

    //region OnGestureListener methods
    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onFling(
        event1: MotionEvent,
        event2: MotionEvent,
        velocityX: Float,
        velocityY: Float,
    ): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {}

    override fun onScroll(
        event1: MotionEvent,
        event2: MotionEvent,
        distanceX: Float,
        distanceY: Float,
    ): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent) {}

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }
    // #endregion

}
