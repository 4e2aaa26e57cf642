/*
 * Shows a filter screen for groups to join, with meeting-day and meeting-time spinners, a location
 * field, and Save, Reset and Cancel buttons. Each time the fragment starts, it styles the views,
 * fills the spinners from the view model and restores the saved selections and address text. Save
 * first sets a location in the view model: the device location, the location found for the typed
 * text, or the configured church coordinates. It then saves the filter options and pops the back
 * stack. The device location is read only after EasyPermissions confirms fine-location access, and
 * view-model errors appear as a toast.
 */
package com.norrevex.genesisapp.people

import android.Manifest
import android.content.res.ColorStateList
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnSuccessListener
import com.norrevex.genesisapp.R
import com.norrevex.genesisapp.databinding.FragmentPeopleGroupJoinFilterBinding
import com.norrevex.genesisapp.helpers.AnalyticsUtils
import com.norrevex.genesisapp.models.Config
import com.norrevex.genesisapp.navigation.tabs.TabbedNavigationActivity
import com.norrevex.genesisapp.people.map.LatAndLon
import com.norrevex.genesisapp.shared.GenesisNavigationFragment

import mb.android.kits.sccrm.groups.AddressTypes
import mb.android.kits.sccrm.groups.viewModels.GroupsToJoinFilterViewModel
import mb.android.kits.sccrm.groups.viewState.GroupsToJoinFilterViewState

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

class GroupsToJoinFilterFragment : GenesisNavigationFragment() {
  companion object {
    const val FRAGMENT_TAG = "PersonGroupJoinFilterList"
    const val LOCATION = 1
    /**
     * Written into the location field after a device fix; on Save, a field equal to exactly this
     * text asks for the device location instead of a text lookup.
     */
    const val MY_LOCATION = "My Location"
  }

  val SCREEN_NAME = "People - Join Groups List Groups Filter"

  override fun onResume() {
    super.onResume()
    AnalyticsUtils.trackScreenView(this, SCREEN_NAME)
  }

  //region BINDING
  private var _binding: FragmentPeopleGroupJoinFilterBinding? = null

  // This property is only valid between onCreateView and onDestroy.
  private val binding get() = _binding!!
  //endregion

  private var fusedLocationClient: FusedLocationProviderClient? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = FragmentPeopleGroupJoinFilterBinding.inflate(inflater, container, false)

    // The client is created once per fragment instance and reused when the view is recreated;
    // activity!! throws if the fragment is detached.
    if (fusedLocationClient == null) fusedLocationClient =
      LocationServices.getFusedLocationProviderClient(activity!!)

    return binding.root
  }

  override fun onResumedAndNotHidden() {
    super.onResumedAndNotHidden()
    hideNavigation()
  }

  private fun hideNavigation(){
    configureToolbar(false, false)
    (activity as? TabbedNavigationActivity)?.hideBottomNavigation()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupViewModel()
  }

  private lateinit var viewModel: GroupsToJoinFilterViewModel
  private fun setupViewModel() {
    // ViewModelProviders scopes the view model to this fragment, so its filter values outlive
    // configuration changes.
    viewModel = ViewModelProviders.of(this).get(GroupsToJoinFilterViewModel::class.java)
    // The observer is tied to the fragment's view, so no state reaches a destroyed view.
    viewModel.viewState.observe(viewLifecycleOwner, Observer {
      viewStateChanged(it)
    })
  }

  /**
   * Only ShowError has a branch; null and every other state pass through the when without effect.
   */
  private fun viewStateChanged(newState: GroupsToJoinFilterViewState?) {
    when (newState) {
      is GroupsToJoinFilterViewState.ShowError -> {
        showError(newState.message)
      }
    }
  }

  private fun showError(message: String) {
    Toast.makeText(activity, "Error: $message", Toast.LENGTH_LONG).show()
  }


  override fun onStart() {
    super.onStart()
    // Because this runs in onStart, adapters, listeners and selections are rebuilt each time the
    // fragment starts, so the view-model values are shown again.
    initUIAndsetupList()
  }

  private fun initUIAndsetupList() {
    themeUI()

    val daysAdapter =
      ArrayAdapter(
        activity!!,
        android.R.layout.simple_spinner_dropdown_item,
        viewModel.getDays()
      )
    binding.meetingDaySpinner.adapter = daysAdapter
    setupSpinner(binding.meetingDaySpinner)
    // The listener is installed before the selection is made, so the restored selection also gets
    // its tint.
    binding.meetingDaySpinner.setSelection(viewModel.getMeetingDaySelectedPosition())

    val timeAdapter =
      ArrayAdapter(
        activity!!,
        android.R.layout.simple_spinner_dropdown_item,
        viewModel.getTime()
      )
    binding.meetingTimeSpinner.adapter = timeAdapter
    setupSpinner(binding.meetingTimeSpinner)
    binding.meetingTimeSpinner.setSelection(viewModel.getMeetingTimeSelectedPosition())

    binding.locationEditText.setText(viewModel.addressText)

    binding.cancelButton.setOnClickListener {
      activity?.supportFragmentManager?.popBackStack()
    }

    binding.resetButton.setOnClickListener {
      // Reset changes only the widgets; the view model keeps its old values until Save is pressed.
      binding.meetingDaySpinner.setSelection(0)
      binding.meetingTimeSpinner.setSelection(0)
      binding.locationEditText.setText("")
    }

    binding.save.setOnClickListener {

      // A field holding only whitespace, for example "   ", trims to an empty string and selects
      // the church location; any other text is compared untrimmed with MY_LOCATION.
      if (binding.locationEditText.text.toString().trim() != "") {
        if (binding.locationEditText.text.toString() == MY_LOCATION) {
          getDeviceLocation()
        } else {
          searchTextForLocation()
        }
      } else {
        setToDefaultChurchLocation()
      }

      // Stores the selected item labels and the raw, untrimmed field text.
      viewModel.saveFilterOptions(
        binding.meetingDaySpinner.selectedItem.toString(),
        binding.meetingTimeSpinner.selectedItem.toString(),
        binding.locationEditText.text.toString()
      )

      activity?.supportFragmentManager?.popBackStack()
    }

    // A tap on the trailing location icon requests the device location
    binding.locationEditText.setOnTouchListener { _, event ->
      if (event.action == MotionEvent.ACTION_UP) {

        // Index 2 is the end drawable set in themeUI. With right = 1000 and an icon 72 px wide, a
        // release at rawX 928 or more counts as a tap on the icon.
        if (event.rawX >= (binding.locationEditText.right - binding.locationEditText.compoundDrawables[2].bounds.width())) {
          getDeviceLocation()
          return@setOnTouchListener true
        }
      }
      // Other touches return false, so normal editing and cursor placement still happen.
      return@setOnTouchListener false
    }
  }

  private fun searchTextForLocation() {
    // The field text is passed to LatAndLon with zero coordinates; only a result with
    // hasCoordinates and a non-null latLng is kept as a typed address.
    val locAndLon =
      LatAndLon(activity!!,0.0,0.0, binding.locationEditText.text.toString())
    if (locAndLon.hasCoordinates && locAndLon.latLng != null) {
      viewModel.setLocation(
        latLng = locAndLon.latLng,
        addressType = AddressTypes.AddressLocation,
        addressText = binding.locationEditText.text.toString()
      )
    } else {
      setToDefaultChurchLocation()
    }
  }

  private fun setToDefaultChurchLocation() {
    // If the configured latitude or longitude is missing, it falls back to 0.0 on its own.
    val latLng = LatLng(
      Config.projectConfig.settings.app.latitude ?: 0.0,
      Config.projectConfig.settings.app.longitude ?: 0.0
    )
    // The church location is stored with empty address text, so the field is restored empty next
    // time.
    viewModel.setLocation(latLng, AddressTypes.ChurchLocation, "")
  }

  private fun themeUI() {
    val isLightTheme = Config.getAppearance().isLightTheme

    binding.motionLayoutContainer.setBackgroundColor(Config.getAppearance().backgroundColor)
    binding.home.setBackgroundColor(Config.getAppearance().backgroundColor)

    binding.joinsGroupsTitle.setTextColor(Config.getAppearance().textColor)

    binding.cancelButton.setTextColor(Config.getAppearance().textColor)
    binding.resetButton.setTextColor(Config.getAppearance().textColor)

    binding.save.setBackgroundColor(Config.getAppearance().actionColor)
    binding.save.setTextColor(Config.getAppearance().mainButtonTextColor)

    binding.locationEditText.setHintTextColor(Config.getAppearance().secondaryTextColor)

    // In a ColorStateList the first matching state wins: an enabled field gets secondaryTextColor,
    // and otherwise any state lacking state_active gets primaryTextColor.
    val states = arrayOf(
      intArrayOf(android.R.attr.state_enabled),
      intArrayOf(-android.R.attr.state_active)
    )
    val colors = intArrayOf(
      Config.getAppearance().secondaryTextColor,
      Config.getAppearance().primaryTextColor
    )
    val myList = ColorStateList(states, colors)

    // The black icon is used on the light theme and the other icon on the dark theme.
    val icon = if (isLightTheme) R.drawable.ic_location_on_black_24dp else R.drawable.ic_location_on_24dp

    binding.locationEditText.backgroundTintList = myList
    binding.locationEditText.setTextColor(Config.getAppearance().primaryTextColor)
    // Puts the icon in the end slot, whose width the touch listener measures.
    binding.locationEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0)
  }

  //region LOCATION QUERIES
  private fun getDeviceLocation() {
    checkLocationPermissions()
  }
  //endregion

  //region SPINNER
  private fun setupSpinner(spinner: Spinner) {
    spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
      override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
      ) {
        // Position 0, the index Reset selects, gets the secondary tint and dimmed text; any later
        // position gets the primary tint.
        if (position > 0) {
          ViewCompat.setBackgroundTintList(spinner, ColorStateList.valueOf(Config.getAppearance().primaryTextColor))
        } else {
          ViewCompat.setBackgroundTintList(spinner, ColorStateList.valueOf(Config.getAppearance().secondaryTextColor))
          (parent?.getChildAt(0) as TextView).setTextColor(Config.getAppearance().secondaryTextColor)
        }
      }

      override fun onNothingSelected(parent: AdapterView<*>?) {
      }
    }
  }
  //endregion

  //region PERMISSIONS
  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Forward results to EasyPermissions
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    // Hides the toolbar and bottom navigation again after the system permission dialog returns.
    hideNavigation()
  }

  @AfterPermissionGranted(LOCATION)
  private fun checkLocationPermissions() {
    val locationPermission =
      arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    if (EasyPermissions.hasPermissions(
        activity!!,
        *locationPermission
      )
    ) {
      // lastLocation can be null when the device has no cached fix; nothing changes then. The
      // listener is tied to the activity's lifecycle.
      fusedLocationClient!!.lastLocation.addOnSuccessListener(activity!!, OnSuccessListener { location: Location? ->
        if (location != null) {
          // The fix can arrive after Save has popped this fragment and its view is gone.
          _binding?.locationEditText?.setText(MY_LOCATION)
          _binding?.locationEditText?.clearFocus()
          _binding?.locationEditText?.isCursorVisible = false
          // The view model is updated even when the view is already gone.
          viewModel.setLocation(
            latLng = LatLng(location.latitude, location.longitude),
            addressType = AddressTypes.PhoneLocation,
            addressText = MY_LOCATION
          )
        }
      })
    } else {
      // Shows the light-themed rationale dialog; a later grant comes back through
      // onRequestPermissionsResult and runs this method again.
      EasyPermissions.requestPermissions(
        PermissionRequest.Builder(this, LOCATION, *locationPermission)
          .setRationale(R.string.permission_location_rationale_groups)
          .setPositiveButtonText("OK")
          .setNegativeButtonText("CANCEL")
          .setTheme(R.style.AppThemeLight)
          .build()
      )
      hideNavigation()
    }
  }
  //endregion

  override fun onDestroy() {
    super.onDestroy()
    // The binding is cleared in onDestroy, which matches the validity window stated in the binding
    // comment.
    _binding = null
  }
}
