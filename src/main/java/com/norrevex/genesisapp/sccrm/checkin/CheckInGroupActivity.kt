/*
 * Lets the user pick check-in groups and enter a badge note for one family member, then stores
 * both through CurrentCheckinManager. onCreate reads the member from the intent, builds the list
 * adapter, subscribes to three view-model streams (the member's groups, station smart groups and
 * all groups), applies theme colors, then fires the three requests. Each returned list goes to
 * setupGroupsList, which uses an integer tag to pick the adapter setter. onStart reloads the saved
 * selection and note for the member's uid, and the Next button writes them back and closes. The
 * gesture listener callbacks consume nothing.
 */
package com.norrevex.genesisapp.sccrm.checkin

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.demo.activities.ExitActivity
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.models.setButtonColor
import com.norrevex.genesisapp.shared.GenesisBaseActivity
import com.norrevex.genesisapp.utils.ImageLoaderUtil

import de.hdodenhof.circleimageview.CircleImageView

import mb.android.kits.sccrm.checkin.CurrentCheckinManager
import mb.android.kits.sccrm.checkin.entities.CheckinFamilyMember
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.checkin.viewModels.PersonCheckInViewModel
import mb.android.kits.sccrm.checkin.viewStates.GroupsCheckInViewState
import mb.android.kits.sccrm.service.SimpleChurchService

class CheckInGroupActivity : GenesisBaseActivity(), GestureDetector.OnGestureListener {

    /**
     * Tags passed to setupGroupsList to choose the adapter setter. Any value other than
     * SMART_GROUPS or USER_GROUPS falls through to setAllGroups.
     */
    val ALL_GROUPS = 0
    val SMART_GROUPS = 1
    val USER_GROUPS = 2
    /**
     * Built in setupRecyclerView before setupViewModel runs, so it is initialized before any
     * observer reaches setupGroupsList.
     */
    lateinit var adapter: GroupRecyclerViewAdapter
    private lateinit var viewModel: PersonCheckInViewModel
    private lateinit var person: CheckinFamilyMember
    private var mDetector: GestureDetector? = null

    var SCREEN_NAME = "SCCRM - Group Checkin"
    /**
     * Replaced in onStart with the stored list for the member's uid. Its size drives the count
     * text, and saveGroups writes it back.
     */
    public var selectedGroups: MutableList<Group> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_in_person)

        // The member extra is needed: person is lateinit, and onStart, saveGroups and the request
        // methods all read person.uid.
        intent?.apply {
            if (hasExtra("com.norrevex.genesisapp.sccrm.CheckinFamilyMember")) {
                person = intent.getParcelableExtra<Parcelable>("com.norrevex.genesisapp.sccrm.CheckinFamilyMember") as CheckinFamilyMember
            }
        }

        // Order matters here. The adapter must exist before observers are attached, and viewModel
        // must be assigned in setupViewModel before getGroups and getSmartGroups use it.
        setupRecyclerView()
        setupViewModel()
        findViewById<Button>(R.id.nextBtn).setOnClickListener {
            saveGroups()
        }

        findViewById<TextView>(R.id.backButtonIcon).setOnClickListener {
            finish()
        }

        themeUI()

        demoAppSetup()

        getGroups()
        getSmartGroups()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background, so the in-memory selection
        // is reset to whatever CurrentCheckinManager last stored.
        selectedGroups = CurrentCheckinManager.loadGroups(person.uid).toMutableList()
        findViewById<EditText>(R.id.badgeInput).setText(CurrentCheckinManager.getBadgeNote(person.uid))
        setSelectedGroupText()
        // Highlights the badge title in the accent color while the note field has focus and
        // restores the primary text color when focus leaves.
        findViewById<EditText>(R.id.badgeInput).setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus){
                findViewById<TextView>(R.id.badgeTitle).setTextColor(Config.appearance.accentColor)
            } else {
                findViewById<TextView>(R.id.badgeTitle).setTextColor(Config.appearance.primaryTextColor)
            }
        }
    }

    fun removeFocusFromEditText(){
        // Moving focus to the list takes it from the badge field, which fires the focus listener
        // above and resets the title color.
        findViewById<RecyclerView>(R.id.groupList).requestFocus()//remove focus from the edittext
    }

    private fun saveGroups() {
        // Stores the current selection and the note exactly as typed (no trimming), then closes
        // the screen.
        CurrentCheckinManager.saveGroups(person.uid, selectedGroups, findViewById<EditText>(R.id.badgeInput).text.toString(), null)

        finish()
    }

    private fun setupRecyclerView() {
        adapter = GroupRecyclerViewAdapter(this, this)
        findViewById<RecyclerView>(R.id.groupList).layoutManager = LinearLayoutManager(this)
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        findViewById<RecyclerView>(R.id.groupList).addItemDecoration(dividerItemDecoration)
        findViewById<RecyclerView>(R.id.groupList).adapter = adapter
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(PersonCheckInViewModel::class.java)
        viewModel.groupsViewState.observe(this, Observer {
            groupViewStateChanged(it)
        })

        viewModel.smartGroupsViewState.observe(this, Observer {
            smartGroupViewStateChanged(it)
        })

        viewModel.allGroupsViewState.observe(this, Observer {
            allGroupViewStateChanged(it)
        })
    }

    /**
     * The three state handlers differ only in the tag they pass. An in-progress state currently
     * changes nothing on screen.
     */
    private fun allGroupViewStateChanged(newState: GroupsCheckInViewState) {
        when (newState) {
            is GroupsCheckInViewState.GroupRetrieveInProgress -> {
                //TODO show progress
            }
            is GroupsCheckInViewState.ShowError -> {
                showError(newState.message)
            }
            is GroupsCheckInViewState.GroupsReturned -> {
                setupGroupsList(newState.groups, ALL_GROUPS)
            }
        }
    }

    private fun smartGroupViewStateChanged(newState: GroupsCheckInViewState) {
        when (newState) {
            is GroupsCheckInViewState.GroupRetrieveInProgress -> {
                //TODO show progress
            }
            is GroupsCheckInViewState.ShowError -> {
                showError(newState.message)
            }
            is GroupsCheckInViewState.GroupsReturned -> {
                setupGroupsList(newState.groups, SMART_GROUPS)
            }
        }
    }

    /**
     * Closes any progress dialog and only logs the message; the user sees no error text.
     */
    private fun showError(message: String) {
        dismissProgressDialog()
        Logging.i("Error message: $message")
    }

    private fun groupViewStateChanged(newState: GroupsCheckInViewState) {
        when (newState) {
            is GroupsCheckInViewState.GroupRetrieveInProgress -> {
                //TODO show progress
            }
            is GroupsCheckInViewState.ShowError -> {
                showError(newState.message)
            }
            is GroupsCheckInViewState.GroupsReturned -> {
                setupGroupsList(newState.groups, USER_GROUPS)
            }
        }
    }

    /**
     * Dispatches on the tag. For example, SMART_GROUPS goes to setSmartGroups, USER_GROUPS to
     * setUserGroups, and ALL_GROUPS or any other value to setAllGroups.
     */
    private fun setupGroupsList(groups: List<Group>, groupType: Int) {
        dismissProgressDialog()
        if (SMART_GROUPS == groupType){
            adapter.setSmartGroups(groups as MutableList<Group>)
        } else if (USER_GROUPS == groupType){
            adapter.setUserGroups(groups as MutableList<Group>)
        } else {
            adapter.setAllGroups(groups as MutableList<Group>)
        }
    }

    private fun getGroups() {
        // Issues two independent requests, one for the member's own groups and one for every
        // group. Their results arrive through separate observers in either order.
        viewModel.makeGroupsForPersonCall(person.uid.toString())
        viewModel.makeAllGroupsCall()
    }

    private fun getSmartGroups() {
        // Smart groups depend on both the current station id and the member's uid, each sent as a
        // string.
        viewModel.makeSmartGroupsForPersonCall(CurrentCheckinManager.getStationId().toString(), person.uid.toString())
    }

    private fun themeUI() {
        // Only a dark theme recolors the header strip and turns the back icon white; a light theme
        // keeps the layout defaults for these two views.
        if (!Config.appearance.isLightTheme) {
            findViewById<LinearLayout>(R.id.peopleSelectedLayout).setBackgroundColor(Config.appearance.toolbarBackgroundColor)
            findViewById<TextView>(R.id.backButtonIcon).setTextColor(ContextCompat.getColor(this, android.R.color.white))
        }

        loadPersonImage()

        findViewById<ConstraintLayout>(R.id.layoutParent).setBackgroundColor(Config.appearance.backgroundColor)
        findViewById<LinearLayout>(R.id.stationLayout).setBackgroundColor(Config.appearance.backgroundColor)
        findViewById<RecyclerView>(R.id.groupList).setBackgroundColor(Config.appearance.backgroundColor)

        this.setButtonColor(findViewById<Button>(R.id.nextBtn))

        val editText = findViewById<EditText>(R.id.badgeInput)
        // Underline tint follows focus: secondary text color when unfocused, accent color when
        // focused.
        editText.backgroundTintList = createEditTextColorStateList()

        findViewById<TextView>(R.id.groupSelectedText).setTextColor(Config.appearance.primaryTextColor)
        findViewById<TextView>(R.id.titleLayout).setTextColor(Config.appearance.primaryTextColor)
        findViewById<TextView>(R.id.personName).setTextColor(Config.appearance.primaryTextColor)
        findViewById<TextView>(R.id.badgeTitle).setTextColor(Config.appearance.primaryTextColor)
        findViewById<EditText>(R.id.badgeInput).setTextColor(Config.appearance.primaryTextColor)
        findViewById<TextView>(R.id.stationDescription).setTextColor(Config.appearance.secondaryTextColor)
    }

    fun setSelectedGroupText() {
        var groupsSelected = selectedGroups.size
        // The count is both the plural selector and the format argument. For example, 1 selects
        // the singular form and 3 selects the plural form with 3 inserted.
        var title = resources.getQuantityString(R.plurals.plural_group_selected, groupsSelected, groupsSelected)
        findViewById<TextView>(R.id.groupSelectedText).text = title
    }

    private fun loadPersonImage(){
        // The preferred name is used only when it is non-null and not blank. For example, a
        // preferredName of "  " falls back to firstName with lastName.
        val childName = if (person.preferredName != null && person.preferredName?.isNotBlank()!!) {
            "${person.preferredName} ${person.lastName}"
        } else {
            "${person.firstName} ${person.lastName}"
        }
        findViewById<TextView>(R.id.personName).text = childName

        // The picture is fetched asynchronously. The photo view replaces the text version only
        // when a non-null bitmap comes back; otherwise both views keep their layout visibility.
        if (person.hasPicture) {
            SimpleChurchService.getProfileBitmap(personId =  person.uid,
                    subDomain = Config.projectConfig.settings.app.sccrmSubdomain) { bitmap: Bitmap? ->
                if (bitmap != null) {
                    findViewById<ImageView>(R.id.personLogo).visibility = View.VISIBLE
                    findViewById<CircleImageView>(R.id.personLogoTextVersion).visibility = View.GONE
                    ImageLoaderUtil.loadBitmapIntoImageView(bitmap, findViewById<ImageView>(R.id.personLogo), 0)

                }
            }
        } else {
            // Without a picture, the photo view is hidden but still takes space, and the circular
            // text version is filled from the display name and the member's icon color.
            findViewById<ImageView>(R.id.personLogo).visibility = View.INVISIBLE
            findViewById<CircleImageView>(R.id.personLogoTextVersion).visibility = View.VISIBLE
            ImageLoaderUtil.loadImageIntoView(url = "", imageView = findViewById<CircleImageView>(R.id.personLogoTextVersion), name = childName, isPersonIcon = true, iconColor = person.iconColor)
        }
    }

    private fun createEditTextColorStateList(): ColorStateList {
        // The two specs are mutually exclusive, so each focus state matches exactly one row and
        // takes the color at the same index.
        val states = arrayOf(
                intArrayOf(-android.R.attr.state_focused), // unfocused
                intArrayOf(android.R.attr.state_focused) // focused
        )

        val colors = intArrayOf(
                Config.appearance.secondaryTextColor, // color for unfocused state
                Config.appearance.accentColor // color for focused state
        )

        return ColorStateList(states, colors)
    }

    /**
     * Passes straight through to the superclass; mDetector is not consulted here.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Be sure to call the superclass implementation
        return super.dispatchTouchEvent(event)
    }

    /**
     * Every gesture callback returns false or does nothing, so no gesture is consumed and touches
     * behave as if no listener were set.
     */
    override fun onDown(event: MotionEvent): Boolean {
        return false
    }

    override fun onShowPress(event: MotionEvent) {
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }

    override fun onScroll(event1: MotionEvent, event2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent) {
    }

    override fun onFling(event1: MotionEvent, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    /**
     * Opens ExitActivity on top of this screen without finishing it.
     */
    private fun exitDialog(){
        val intent = Intent(this, ExitActivity::class.java)
        startActivity(intent)
    }

    /**
     * Empty hook, called in onCreate after theming and before the group requests.
     */
    internal fun demoAppSetup(){
    }

}
