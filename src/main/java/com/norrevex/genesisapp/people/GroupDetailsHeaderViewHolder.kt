/*
 * Fills the header of a group detail screen with the group's name, HTML description, meeting day
 * and time, address, member or leader count and an embedded map pinned at the group's coordinates.
 * The MapView is created in init and its GoogleMap arrives later through onMapReady.
 * setMapLocation is called from both onMapReady and setGroup, and it does nothing until a map has
 * been delivered. Map visibility follows the shared MapVisibility flag: a listener registered in
 * init re-applies it, and clearView unregisters that listener and empties the map.
 */
package com.norrevex.genesisapp.people

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT
import androidx.core.widget.ImageViewCompat
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.norrevex.fmskit.utils.CompatUtils
import com.norrevex.genesisapp.GenesisAppApplication
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.models.Appearance
import com.norrevex.genesisapp.people.map.LatAndLon
import com.norrevex.genesisapp.people.map.MapHelper
import com.norrevex.genesisapp.people.map.MapVisibility
import com.norrevex.genesisapp.view_holders.GenesisGroupViewHolder
import mb.android.kits.sccrm.checkin.entities.Group
import mb.android.kits.sccrm.groups.GroupItem

/**
 * When fromGroupToJoin is true, the count row shows a leaders label instead of the member count.
 */
class GroupDetailsHeaderViewHolder(
    val context: Context,
    val view: View,
    private val appearance: Appearance,
    private val isLightTheme: Boolean,
    val fromGroupToJoin: Boolean,
    val parent: MyGroupsDetailsFragment?
) : GenesisGroupViewHolder(view, appearance), OnMapReadyCallback {
    private val groupTitle = view.findViewById<TextView>(R.id.groupTitle)
    private val groupDescription = view.findViewById<TextView>(R.id.groupDescription)
    private val groupTime = view.findViewById<TextView>(R.id.groupTime)
    private val groupLocation = view.findViewById<TextView>(R.id.groupLocation)
    private val groupMemberCount = view.findViewById<TextView>(R.id.groupMemberCount)
    private val groupMemberCountBorder = view.findViewById<View>(R.id.groupMemberCountBorder)
    private val groupLocationIcon = view.findViewById<ImageView>(R.id.groupLocationIcon)
    private val groupLocationBorder = view.findViewById<View>(R.id.groupLocationBorder)
    private val entireCell = view.findViewById<ConstraintLayout>(R.id.scrollableBody)
    /**
     * Starts as an empty Group and is replaced on every setGroup call.
     */
    private var group = Group()

    private val mapView: MapView = view.findViewById(R.id.mapView)
    private lateinit var latAndLon : LatAndLon
    private lateinit var map: GoogleMap

    /**
     * Changes to the shared visibility flag are applied at once, without the fade that
     * fadeMapVisibility(true) would give.
     */
    private val mapVisibilityListener = object : MapVisibility.Listener {
        override fun onMapVisiblityChanged() {
            fadeMapVisibility(false)
        }
    }

    init {
        // onCreate has to run before getMapAsync. The null bundle means no saved map state is
        // restored.
        mapView.onCreate(null)
        mapView.getMapAsync(this)
        MapVisibility.listeners.add(mapVisibilityListener)
    }

    /**
     * With animation, the 800 ms fade targets only mapView, while entireCell is the scene root
     * that animates the layout change.
     */
    private fun fadeMapVisibility(withAnimation: Boolean) {
        if (withAnimation) {
            val transition = TransitionSet()
            transition.addTransition(Fade())
            transition.duration = 800
            transition.addTarget(mapView)
            TransitionManager.beginDelayedTransition(entireCell, transition)
        }
        mapView.visibility = if (MapVisibility.visible) View.VISIBLE else View.GONE
    }

    private fun setMapLocation() {
        // The map arrives asynchronously, so a call from setGroup before onMapReady returns here
        // and is repeated once the map is ready.
        if (!::map.isInitialized) return
        //if this location doesn't exist, don't try to center the map
        if (!latAndLon.hasCoordinates) return
        // The shared toggle button is enabled only once a group with coordinates has been centred.
        MapVisibility.showToggleVisibilityButton = true
        // Location/Map ranges from 2..21. The closer to 16, the closer in you start,
        // closer to 1, the more zoomed out you start
        val locationDrawable =
            MapHelper.bitmapDescriptorFromVector(context, R.drawable.circular_group_icon, null)
        val mapStyle = if (isLightTheme) {
            R.raw.mb_map_style
        } else {
            R.raw.night_map_style
        }
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, mapStyle))
        // Zoom 16.0 starts close in, near street level.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latAndLon.latLng, 16.0f))
        // Clearing first leaves only one marker when the holder is rebound to a different group.
        map.clear()
        map.addMarker(
            MarkerOptions()
                .icon(locationDrawable)
                .position(latAndLon.latLng!!)
        )
        map.mapType = GoogleMap.MAP_TYPE_NORMAL
        map.setOnMapClickListener { }
        // A MapView draws only after its lifecycle calls are forwarded, so onResume is called here
        // after the map is set up.
        mapView.onResume()
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        // If the callback delivers null, map stays uninitialised and setMapLocation keeps
        // returning early.
        MapsInitializer.initialize(context)
        googleMap?.let {
            this.map = googleMap
            setMapLocation()
        }
    }

    override fun setGroup(groupItem: GroupItem) {
        group = groupItem.group.group
        // For example, address "1 Main St", city "Town", state "ST" and zipcode "12345" give "1
        // Main St, Town, ST 12345". Empty fields still leave their separators.
        val address = group.address + ", " + group.city + ", " + group.state + " " + group.zipcode
        latAndLon = LatAndLon(context = context, address = address , lat = group.lat , lon = group.lon)
        //if this group location exists then show the map view,
        //otherwise remove it from the view hierarchy
        if (latAndLon.hasCoordinates) {
            // A located group still stays hidden if the user has turned the shared map visibility
            // off.
            mapView.visibility = if(MapVisibility.visible) View.VISIBLE else View.GONE
            mapView.tag = this
            setMapLocation()
        }
        else
            mapView.visibility = View.GONE

        groupTitle.text = group.name
        // The description is parsed as HTML. LinkMovementMethod lets links inside it be tapped.
        groupDescription.text = CompatUtils.fromHtml(group.description, FROM_HTML_MODE_COMPACT)
        groupDescription.isClickable = true
        groupDescription.movementMethod = LinkMovementMethod.getInstance()

        // The check runs on the converted text, so a description that is only markup also hides
        // the view.
        if (groupDescription.text.isEmpty()) {
            groupDescription.visibility = View.GONE
        } else {
            groupDescription.visibility = View.VISIBLE
        }

        // The helper both builds the text and hides groupTime when day and time are both empty.
        val dayTime = getGroupDayTimeText(group.meetingDay, group.meetingTime, groupTime)
        groupTime.text = dayTime
        groupTime.setTextColor(appearance.secondaryTextColor)

        groupLocation.text = address
        ImageViewCompat.setImageTintList(groupLocationIcon, ColorStateList.valueOf(appearance.textColor))

        // Only the street field decides whether the location row shows, even though the displayed
        // text also includes city, state and zipcode.
        if (group.address.isEmpty()) {
            groupLocation.visibility = View.GONE
            groupLocationIcon.visibility = View.GONE
            groupLocationBorder.visibility = View.GONE
        } else {
            groupLocation.visibility = View.VISIBLE
            groupLocationIcon.visibility = View.VISIBLE
            groupLocationBorder.visibility = View.VISIBLE
            groupLocation.setOnClickListener {
                openMaps(context, address)
            }
            // Returning false leaves the touch unconsumed, so the click listener above still opens
            // maps after the root view takes focus.
            groupLocation.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    view.requestFocus()
                }
                false
            }
        }

        groupMemberCount.visibility = View.VISIBLE
        groupMemberCountBorder.visibility = View.VISIBLE
        // if we're coming from Groups to join section then we want to show the view with the leader info but not the members
        if (fromGroupToJoin) {
            groupMemberCount.text = context.getString(R.string.leaders)
            // A group with no leaders hides both the label and its border.
            if (groupItem.group.leaders.size <= 0) {
                groupMemberCount.visibility = View.GONE
                groupMemberCountBorder.visibility = View.GONE
            }
        } else {
            // peopleCount is both the plural quantity and the format argument, so 1 selects the
            // singular form and 5 the plural.
            groupMemberCount.text = GenesisAppApplication.getInstance().resources.getQuantityString(R.plurals.members_count_plural, group.peopleCount, group.peopleCount)
        }
        // The light theme uses the toolbar colour for the cell background so the header stands
        // apart from the page.
        if (isLightTheme) {
            entireCell.setBackgroundColor(appearance.toolbarBackgroundColor)
        } else {
            entireCell.setBackgroundColor(appearance.backgroundColor)
        }

    }
    fun clearView() {
        MapVisibility.listeners.remove(mapVisibilityListener)
        // Precondition: call this only after onMapReady has supplied a map, because map is
        // lateinit. MAP_TYPE_NONE stops tiles from being drawn.
        map.clear()
        map.mapType = GoogleMap.MAP_TYPE_NONE
    }

    private fun openMaps(context: Context, address: String) {
        // "geo:0,0?q=" asks for a search on the encoded address rather than fixed coordinates.
        // setPackage limits the intent to the Google Maps app.
        val gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(address))
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")

        ContextCompat.startActivity(context, mapIntent, null)
    }

    companion object {
        /**
         * Examples: "Tuesday" with "7pm" gives "Tuesdays at 7pm", "Tuesday" alone gives
         * "Tuesdays", "7pm" alone gives "7pm", and two empty strings give "" and hide textView.
         * The day is made plural by appending "s".
         */
        fun getGroupDayTimeText(meetingDay: String, meetingTime: String, textView: TextView): String {
            var dayTimeText = meetingDay
            textView.visibility = View.VISIBLE
            dayTimeText += when {
                meetingDay.isNotEmpty() && meetingTime.isNotEmpty() -> {
                    "s at $meetingTime"
                }

                meetingDay.isNotEmpty() -> {
                    "s"
                }

                meetingTime.isNotEmpty() -> {
                    meetingTime
                }

                else -> {
                    textView.visibility = View.GONE
                    ""
                }
            }
            return dayTimeText
        }
    }
}
