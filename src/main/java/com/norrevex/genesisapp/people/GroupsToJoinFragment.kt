/*
 * Shows the groups a user can join as a list, a count label, a search field and a map with one pin
 * per group. Groups come from the view model: a success state, a search edit or each new showing
 * of the screen calls handleFilteredGroupsUI. That method gives viewModel.filteredGroups to the
 * adapter, updates the count text and redraws the pins. The map view gets its lifecycle calls
 * forwarded by hand. onMapReady stores the map, and setMapLocation then styles it, pins the groups
 * and moves the camera. Map visibility is shared through MapVisibility: the toggle button writes
 * it and a listener, registered from onStart to onStop, moves the motion layout. setupViewModel
 * must run in onViewCreated before onStart, because the later steps read viewModel.
 */
package com.norrevex.genesisapp.people

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Slide

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.analytics.AnalyticsEvent
import com.norrevex.genesisapp.analytics.MbaTypes
import com.norrevex.genesisapp.databinding.FragmentPeopleGroupJoinBinding
import com.norrevex.genesisapp.helpers.AnalyticsUtils
import com.norrevex.genesisapp.helpers.Logging
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity
import com.norrevex.genesisapp.people.map.MapHelper
import com.norrevex.genesisapp.people.map.MapVisibility
import com.norrevex.genesisapp.shared.GenesisNavigationFragment

import mb.android.kits.sccrm.directory.net.response.PeopleGroupsMuxResponse
import mb.android.kits.sccrm.groups.viewModels.GroupsToJoinViewModel
import mb.android.kits.sccrm.groups.viewState.GroupsToJoinViewState

/**
 * Registers itself as the map's ready callback in onViewCreated and as the search view's query
 * listener in initUIAndsetupList.
 */
class GroupsToJoinFragment : GenesisNavigationFragment(),
    OnMapReadyCallback,
    SearchView.OnQueryTextListener {

    val SCREEN_NAME = "People - Join Groups List Groups Fragment"
    private var _binding: FragmentPeopleGroupJoinBinding? = null
    /**
     * Throws outside the window from onCreateView to onDestroyView, so callbacks that can run
     * after teardown use _binding? instead.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: GroupsToJoinViewModel
    /**
     * Null until onMapReady receives a non-null map; setMapIcons and setMapLocation return early
     * while it is null.
     */
    private var map: GoogleMap? = null
    /**
     * Null until setupRecyclerView runs; handleFilteredGroupsUI does nothing while it is null, and
     * filteredQuantityText uses !! because it is only called from inside that null check.
     */
    private var adapter: GroupsToJoinListAdapter? = null

    override fun onResume() {
        super.onResume()
        AnalyticsUtils.trackScreenView(this, SCREEN_NAME)
        // Before the map is ready, the map view is resumed instead at the end of setMapLocation.
        if (map != null) {
            _binding?.mapView?.onResume()
        }
    }

    override fun onPause() {
        _binding?.mapView?.onPause()
        super.onPause()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPeopleGroupJoinBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs on resume and when the filters screen, added over this one, is closed, so the saved
     * filters apply to the list, the count and the label.
     */
    override fun onResumedAndNotHidden() {
        super.onResumedAndNotHidden()
        hideNavigation()
        // The adapter is rebuilt on every showing, and only after this does handleFilteredGroupsUI
        // do anything, because it skips while the adapter is null.
        setupRecyclerView()
        this.handleFilteredGroupsUI()
        // The label shows whether filters other than the search text are active, so text search
        // alone still shows "Filters".
        if (viewModel.hasNonTextFiltersApplied()) {
            binding.filters.text = "Edit Filters"
        } else {
            binding.filters.text = "Filters"
        }
    }

    private fun hideNavigation() {
        configureToolbar(false, false)
        if (activity is TabbedNavigationActivity) (activity as TabbedNavigationActivity).hideBottomNavigation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViewModel()
        // A null bundle means the map view restores no saved state of its own across recreation.
        binding.mapView.onCreate(null)
        // The map arrives later through onMapReady; by then viewModel is set, which setMapLocation
        // needs for latLng.
        binding.mapView.getMapAsync(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding?.mapView?.onDestroy()
        _binding?.mapView?.getMapAsync { }
        // Once cleared, a late onMapReady sees the null binding and skips positioning.
        _binding = null
    }

    private fun logAnalyticsForScreen() {
        try {
            AnalyticsEvent.logPageView(
                MbaTypes.EventNames.GROUP_FINDER
            )
        }catch (e: Exception){
            Logging.logException(e);
        }
    }

    private fun setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(GroupsToJoinViewModel::class.java)
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, so
        // viewStateChanged never touches a released binding.
        viewModel.viewState.observe(viewLifecycleOwner, Observer { viewState -> viewStateChanged(viewState) })
        // Both coordinates fall back to 0.0 when the app config has none.
        viewModel.initialize(Config.projectConfig.settings.app.latitude ?: 0.0,
        Config.projectConfig.settings.app.longitude ?: 0.0)
    }

    private fun viewStateChanged(viewState: GroupsToJoinViewState) {
        when (viewState) {
            is GroupsToJoinViewState.GroupsToJoinCallInProgress -> {
                // Nothing to do
            }
            is GroupsToJoinViewState.GroupsToJoinCallSuccess -> {
                // The list shown is read from viewModel.filteredGroups, so the current search text
                // and filters apply to it.
                showGroups(viewState.groups)
            }
            is GroupsToJoinViewState.ShowError -> {
                showError(viewState.message)
            }
        }
    }

    private fun showError(message: String) {
        Toast.makeText(activity, "Error: $message", Toast.LENGTH_LONG).show()
    }

    private fun showGroups(groups: List<PeopleGroupsMuxResponse.Data.Groups.DataGroup>) {
        handleFilteredGroupsUI()
    }

    private fun setMapIcons() {
        if (map == null) return
        // Clearing first keeps the pins from stacking up when this is rerun after each search
        // keystroke.
        map?.clear()

        val groups = viewModel.groupsToAddPinsToMap
        // One icon descriptor is built and shared by every marker.
        val bitmap = MapHelper.bitmapDescriptorFromVector(activity!!, R.drawable.circular_group_icon, null)

        Log.d("GroupsToJoinFragment", groups.size.toString())
        for (pinGroup in groups) {
            Log.d("GroupsToJoinFragment", "pinGroup = [" + pinGroup + "]")
            map?.addMarker(
                MarkerOptions()
                    .icon(bitmap)
                    .position(LatLng(pinGroup.lat ?: 0.0, pinGroup.lon ?: 0.0))
            )
        }
    }

    private fun setupRecyclerView() {
        // Location and label are captured when the adapter is built; because the adapter is
        // rebuilt on each showing, changes to them appear the next time the screen is shown.
        val latLng = viewModel.latLng
        val fromLocationText =
            viewModel.getFromLocationText(Config.projectConfig.settings.app.organizationName)
        adapter = GroupsToJoinListAdapter(
            this.activity!!,
            this,
            latLng,
            fromLocationText
        )

        binding.recyclerview.layoutManager = LinearLayoutManager(context)
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // Runs on every showing, so the divider is added only once and the new decoration is
        // otherwise dropped.
        if (binding.recyclerview.itemDecorationCount == 0) {
            binding.recyclerview.addItemDecoration(dividerItemDecoration)
        }
        binding.recyclerview.adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()

        // update UI here
        initUIAndsetupList()

        // Paired with the removal in onStop, so MapVisibility never calls into a stopped fragment.
        MapVisibility.listeners.add(mapVisibilityListener)
        setupMotionListener()
        logAnalyticsForScreen()
    }

    override fun onStop() {
        super.onStop()
        _binding?.mapView?.onStop()
        MapVisibility.listeners.remove(mapVisibilityListener)
    }

    private fun setupMotionListener(){
        binding.motionLayoutContainer.setTransitionListener(object: MotionLayout.TransitionListener {
            override fun onTransitionCompleted(p0: MotionLayout?, p1: Int) {
                // p1 is the state the transition ended in; in the collapsed state the map is
                // hidden, so the button offers to show it.
                if (p1 == R.id.collapsed) {
                    binding.toggleMapVisibility.setText("SHOW MAP")
                } else {
                    binding.toggleMapVisibility.setText("HIDE MAP")
                }
            }
            override fun onTransitionChange(p0: MotionLayout?, p1: Int, p2: Int, p3: Float) {}
            override fun onTransitionStarted(p0: MotionLayout?, p1: Int, p2: Int) {}
            override fun onTransitionTrigger(
                p0: MotionLayout?,
                p1: Int,
                p2: Boolean,
                p3: Float
            ) {}
        })
    }

    private fun initUIAndsetupList(){
        themeUI()
        viewModel.getGroupsToJoinDetails(true)
        binding.toggleMapVisibility.setOnClickListener {
            // Reads the current label: "SHOW MAP" sets visible to true, and any other text sets it
            // to false. The listener then updates the label and the layout.
            MapVisibility.visible = binding.toggleMapVisibility.text == "SHOW MAP"
        }
        binding.cancelButton.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }

        binding.filters.setOnClickListener {
            openFiltersFragment()
        }

        // Theme the search field's hint and text
        val textView = binding.groupsSearchView.findViewById<EditText>(R.id.search_src_text)
        textView.hint = resources.getString(R.string.search_groups_hint)
        textView.setHintTextColor(Config.appearance.secondaryTextColor)
        textView.setTextColor(Config.appearance.primaryTextColor)
        // Restores the search text kept by the view model, so a search survives the view being
        // rebuilt.
        textView.setText(viewModel.searchText)
        binding.groupsSearchView.setOnQueryTextListener(this)
    }

    private fun themeUI(){
        binding.home.setBackgroundColor(Config.appearance.toolbarBackgroundColor)
        binding.joinsGroupsTitle.setTextColor(Config.appearance.textColor)
        binding.cancelButton.setTextColor(Config.appearance.textColor)
        binding.toggleMapVisibility.setTextColor(Config.appearance.textColor)
        binding.groupsCountLayout.setBackgroundColor(Config.appearance.backgroundColor)
        binding.groupsCountText.setTextColor(Config.appearance.secondaryTextColor)
        binding.filters.setTextColor(Config.appearance.actionColor)
    }

    private fun openFiltersFragment() {
        val filterFragment = GroupsToJoinFilterFragment()
        filterFragment.enterTransition = Slide()
        filterFragment.exitTransition = Slide()
        // When this screen is closed, onResumedAndNotHidden runs here again and applies the saved
        // filters.
        navigateToFragment(filterFragment, TAG_FILTER)
    }

    companion object {
        const val FRAGMENT_TAG = "PersonGroupJoinList"
        private const val TAG_FILTER = "PersonGroupJoinFilterList"

        fun newInstance(): GroupsToJoinFragment {
            return GroupsToJoinFragment()
        }
    }

    /**
     * Keeps the map once available and positions it if the view still exists.
     */
    override fun onMapReady(googleMap: GoogleMap?) {
        // Initialization happens before the null check, so it runs even when no map is delivered.
        MapsInitializer.initialize(context)
        if (googleMap == null) {
            return
        }
        map = googleMap
        // The map can arrive after the view is gone, and setMapLocation uses binding, which would
        // throw then.
        if (_binding != null) {
            setMapLocation()
        }
    }

    private fun setMapLocation(){
        if (map == null) return

        val latLng = viewModel.latLng
        // Flag read by mapVisibilityListener to decide whether the toggle button is shown.
        MapVisibility.showToggleVisibilityButton = true

        val googleMap = map!!

        //Set map resource to based on theme appearance
        val mapResource = if (Config.appearance.isLightTheme) {
            R.raw.mb_map_style
        } else {
            R.raw.night_map_style
        }


        // Show group markers on the map
        setMapIcons()

        // The my-location layer is turned on only when both fine and coarse location are granted;
        // otherwise the map shows without it.
        if (ActivityCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                activity!!, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            googleMap.isMyLocationEnabled = true
        }

        googleMap.setMapStyle(
            MapStyleOptions.loadRawResourceStyle(
                context, mapResource
            )
        )

        // Centers on the view model's location at zoom 7.2, a wide regional view.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 7.2f))
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL

        googleMap.setOnMapClickListener { }
        // Resumes the map view once it is placed, matching the map != null check in onResume.
        binding.mapView.onResume()
    }

    /**
     * Returning false leaves submit handling to the SearchView; the filtering already happens on
     * each text change.
     */
    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String?): Boolean {
        // Null becomes an empty string and whitespace is trimmed, so "  choir " is stored as
        // "choir".
        viewModel.updateSearchText(newText?.trim() ?: "")
        handleFilteredGroupsUI()
        return true
    }

    private fun handleFilteredGroupsUI(){
        adapter?.let {
            it.setGroups(
                viewModel.filteredGroups
            )
            // Set after setGroups, because the count comes from the adapter's item count.
            binding.groupsCountText.text = filteredQuantityText()
            setMapIcons()
        }
    }

    private fun filteredQuantityText(): String {
        val groupsCountStringPlural: Int =
            if (viewModel.groupsAreFiltered()) R.plurals.groups_count_plural_filtered else R.plurals.groups_count_plural
        return resources.getQuantityString(
            groupsCountStringPlural,
            adapter!!.itemCount,
            adapter!!.itemCount
        )
    }

    private val mapVisibilityListener = object : MapVisibility.Listener {
        override fun onMapVisiblityChanged() {
            // The toggle button stays hidden until setMapLocation has set
            // showToggleVisibilityButton.
            binding.toggleMapVisibility.visibility = if (MapVisibility.showToggleVisibilityButton) View.VISIBLE else View.GONE


            if (MapVisibility.visible) {
                binding.toggleMapVisibility.text = "HIDE MAP"
                // The transition is enabled before it is set to progress 0, the map-shown state.
                binding.motionLayoutContainer.enableTransition(R.id.collaptionTransition, true)
                binding.motionLayoutContainer.progress = 0f
            } else {
                binding.toggleMapVisibility.text = "SHOW MAP"
                binding.motionLayoutContainer.progress = 1f
                // The layout is set to progress 1, the map-hidden state, before the transition is
                // disabled, so it stays collapsed until the map is shown again.
                binding.motionLayoutContainer.enableTransition(R.id.collaptionTransition, false)
            }
        }

    }
}
