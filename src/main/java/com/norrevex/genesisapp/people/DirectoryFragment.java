/*
 * Shows the people of the signed-in organization's directory group as a sorted, searchable list
 * read from a local database. On each resume it registers a sync listener with MuxCallProvider and
 * calls reloadData, which clears the list, reads the organization from shared preferences and
 * observes that group's people as LiveData. Each emitted list is sorted and handed to the adapter
 * by setupRecyclerView. Sync completion reloads, and sync failure sets wasAnError and redraws the
 * empty state with an error message. Pull-to-refresh starts a new request, search text filters the
 * adapter, and a tapped person opens the details screen once until the fragment is shown again.
 */
package com.norrevex.genesisapp.people;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.helpers.AnalyticsUtils;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.models.Appearance;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.navigation.GenesisNavigationActivityKt;
import com.norrevex.genesisapp.navigation.MenuHelper;
import com.norrevex.genesisapp.shared.GenesisBaseFragment;
import com.norrevex.genesisapp.utils.PeopleNavigationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.norrevex.fmskit.network.CallState;
import mb.android.kits.sccrm.coreDb.DataBaseDatasource;
import mb.android.kits.sccrm.directory.entities.Person;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import mb.android.kits.sccrm.session.entities.SccrmSettings;
import mb.android.kits.sccrm.signin.entities.Organization;
import mb.android.kits.sccrm.signin.net.MuxCallProvider;
import mb.android.kits.sccrm.utils.SharedPreferencesUtil;

public class DirectoryFragment extends GenesisBaseFragment implements SearchView.OnQueryTextListener {

    public static String DIRECTORY_FRAGMENT_TAG = "9";
    public String SCREEN_NAME = "Directory Fragment";
    /**
     * Bundle key for the makeMuxCall flag, used by newInstance, the constructor, onCreate and
     * onSaveInstanceState.
     */
    private static final String MAKE_MUX_CALL = "MAKE_MUX_CALL";
    private PeopleListAdapter adapter;
    private View mNoResults;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private List<Person> people;
    /**
     * Set on the first tap so further taps are ignored until the fragment becomes visible or
     * resumes unhidden, which clears it.
     */
    private boolean alreadyClickedPerson = false;
    /**
     * Directory group id set in reloadData and passed with the tapped person's id to the details
     * screen, so it holds the last loaded group.
     */
    private long gid;
    private SearchView searchView;
    private TextView peopleCountText;
    private LinearLayout peopleCountLayout;
    private TextView mNoItemsTextView;
    /**
     * True after the last sync failed and false after the last sync completed; an empty list then
     * shows either the error text or the no-results view.
     */
    private boolean wasAnError = false;
    /**
     * When false, performMuxCall does nothing; pull-to-refresh forces it to true.
     */
    private boolean makeMuxCall = false;
    /**
     * Kept so reloadData can detach the previous observer before observing a new query, since
     * reloadData runs on every resume and every sync completion.
     */
    private LiveData<List<Person>> peopleLiveData;
    /**
     * Static, so shared by all instances; onResume empties it.
     */
    public static List<Long> peopleFragmentStack = new ArrayList<>();

    /**
     * Number of offscreen item views the list keeps before recycling them.
     */
    public static final int RECYCLERVIEW_CACHE_SIZE = 20;

    /**
     * Stores the flag in a new arguments bundle, replacing the one set by the constructor.
     */
    public static DirectoryFragment newInstance(boolean makeMuxCall) {
        final DirectoryFragment f = new DirectoryFragment();

        final Bundle args = new Bundle();
        args.putBoolean(MAKE_MUX_CALL, makeMuxCall);
        f.setArguments(args);

        return f;
    }

    public void setPeople(final List<Person> people) {
        this.people = people;
    }

    /**
     * Defaults makeMuxCall to true for instances created without newInstance.
     */
    public DirectoryFragment() {
        final Bundle args = new Bundle();

        args.putBoolean(MAKE_MUX_CALL, true);

        setArguments(args);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AnalyticsUtils.trackScreenView(this, SCREEN_NAME);
            alreadyClickedPerson = false;
        }
    }

    @Override
    protected void onResumedAndNotHidden() {
        super.onResumedAndNotHidden();
        alreadyClickedPerson = false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // Falls back to saved state only when there are no arguments; a missing key in either
        // bundle reads as false.
        if(bundle == null) {
            bundle = savedInstanceState;
        }

        if (bundle != null) {
            makeMuxCall = bundle.getBoolean(MAKE_MUX_CALL);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching and dropping the adapter makes setupRecyclerView build a new adapter, layout
        // manager and divider for the next view rather than reuse one bound to the destroyed list.
        mRecyclerView.setAdapter(null);
        adapter = null;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putBoolean(MAKE_MUX_CALL, makeMuxCall);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return setupDirectoryView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Binds the views, themes them from the configured appearance and wires refresh and search;
     * data only arrives later through reloadData from onResume.
     */
    private View setupDirectoryView(final LayoutInflater inflater, final ViewGroup container) {

        final Appearance appearance = Config.INSTANCE.getAppearance();

        final View v = inflater.inflate(R.layout.fragment_directory_list, container, false);

        final boolean lightTheme = appearance.isLightTheme();

        mSwipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = v.findViewById(R.id.peopleList);
        peopleCountLayout = v.findViewById(R.id.people_count_layout);
        peopleCountText = v.findViewById(R.id.people_count_text);
        searchView = v.findViewById(R.id.directory_search_view);
        mNoResults = v.findViewById(R.id.noResults);
        mNoItemsTextView = v.findViewById(R.id.noItemsTextView);

        peopleCountLayout.setBackgroundColor(appearance.getBackgroundColor());
        peopleCountText.setTextColor(appearance.getSecondaryTextColor());

        TextView noResultsHeader = v.findViewById(R.id.noResultsTextHeader);
        TextView noResultsSubHeader = v.findViewById(R.id.noResultsTextSubHeader);

        noResultsHeader.setTextColor(appearance.getTextColor());
        noResultsSubHeader.setTextColor(appearance.getTextColor());


        ImageView imageView = v.findViewById(R.id.imageView);
        imageView.setImageResource(lightTheme ? R.drawable.ic_sad_search : R.drawable.ic_sad_search_dark);

        EditText searchEditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        searchEditText.setHint(getResources().getString(R.string.search_directory_hint));
        searchEditText.setHintTextColor(appearance.getSecondaryTextColor());
        searchEditText.setTextColor(appearance.getPrimaryTextColor());

        // A pull always requests data, even when the fragment was created with makeMuxCall false;
        // redraws then come from the sync listener's callbacks.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            makeMuxCall = true;
            performMuxCall();
        });

        searchView.setOnQueryTextListener(this);

        //Hide soft keyboard when view is loaded
        try {
            // A missing activity or service throws here; the exception is logged and view creation
            // carries on.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            Logging.logException(e);
        }

        mRecyclerView.setItemViewCacheSize(RECYCLERVIEW_CACHE_SIZE);

        return v;

    }

    /**
     * Sorts people, updates the count and picks either the list or the empty state. itemsLoaded is
     * false only for the placeholder list from reloadData: with zero people, no sync and no error,
     * that call hides everything, and the later call from the observer with true shows the
     * no-results view.
     */
    private void setupRecyclerView(boolean itemsLoaded) {
        final Context context = getContext();
        // Returns before sorting when detached, because loading the settings needs a context.
        if (context == null) {
            return;
        }

        final boolean view_photos = SccrmSettings.Companion.load(context).canViewDirectoryField(SccrmSettings.AllowedFields.PHOTO);

        // Sorts in place. Last names equal ignoring case, such as "smith" and "Smith", are ordered
        // by first name; otherwise the last names are compared ignoring case.
        Collections.sort(people, (p1, p2) -> {
            String nameOne = p1.getLastName().toLowerCase();
            String nameTwo = p2.getLastName().toLowerCase();
            // For equal last names the first names compare case-sensitively, so "Zoe" sorts before
            // "adam" because String.compareTo puts uppercase letters first.
            if (nameOne.equals(nameTwo))
                return p1.getFirstName().compareTo(p2.getFirstName());
            else return nameOne.compareTo(nameTwo);
        });

        if (mRecyclerView != null) {
            // The list size serves both as the plural selector and as the format argument.
            peopleCountText.setText(getResources().getQuantityString(R.plurals.directory_count_plural,  people.size(), people.size()));

            // True when MenuHelper says the directory should not be shown; like an empty list, it
            // selects the empty state.
            final boolean showDirectory = !MenuHelper.INSTANCE.shouldShowDirectory();

            if (people.size() == 0 || showDirectory) {

                // While a sync runs neither message changes, so the refresh spinner is the only
                // feedback.
                if (!isSyncRunning()) {
                    if (wasAnError) {
                        mNoResults.setVisibility(View.GONE);
                        mNoItemsTextView.setVisibility(View.VISIBLE);
                        mNoItemsTextView.setText(R.string.error_people_text);
                    } else {
                        if (itemsLoaded) {
                            mNoResults.setVisibility(View.VISIBLE);
                        }

                        mNoItemsTextView.setVisibility(View.GONE);
                    }
                }

                mRecyclerView.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
                peopleCountLayout.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(isSyncRunning());
            } else {
                mNoResults.setVisibility(View.GONE);
                mNoItemsTextView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
                peopleCountLayout.setVisibility(View.VISIBLE);

                // Built once per view; later calls only pass the new list to the existing adapter.
                if (adapter == null) {
                    adapter = new PeopleListAdapter(context, this, view_photos);

                    mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
                    RecyclerView.ItemDecoration itemDecoration = new
                            DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                    mRecyclerView.addItemDecoration(itemDecoration);
                    mRecyclerView.setAdapter(adapter);
                }

                adapter.setPeople(people);
                mSwipeRefreshLayout.setRefreshing(isSyncRunning());
            }
        }
    }

    /**
     * Starts from an empty list so the empty layout shows until the database emits, then
     * re-observes the organization's directory group. Stops after that first step when no CRM
     * subdomain is set or the fragment is detached.
     */
    private void reloadData() {

        people = new ArrayList<>();

        setupRecyclerView(false);

        if (sccrmActive()) {
            if (getContext() == null) {
                return;
            }

            // The spinner shows only when the directory is meant to be visible; each later
            // emission resets it from the sync state in setupRecyclerView.
            mSwipeRefreshLayout.setRefreshing(MenuHelper.INSTANCE.shouldShowDirectory());

            // Reads the stored Organization, with a new instance as the default value.
            final Organization org = SharedPreferencesUtil.Companion.getFromSharedPreferences(
                    SharedPreferencesUtil.Companion.getSharedPreferences(), new Organization());
            if (org != null) {
                gid = org.getDirectory().getGid();

                final DataBaseDatasource database = new DataBaseDatasource(getContext());
                // Removing the previous observer keeps a single observer, so repeated reloads
                // don't redraw several times for one change.
                if (peopleLiveData != null) {
                    peopleLiveData.removeObservers(this);
                }
                peopleLiveData = database.getPeopleInGroupLiveData(gid);
                // Observing with the fragment as lifecycle owner pauses delivery while it is
                // stopped and removes the observer when it is destroyed.
                peopleLiveData.observe(this, new Observer<List<Person>>() {
                    @Override
                    public void onChanged(final List<Person> people) {
                        DirectoryFragment.this.people = people;

                        setupRecyclerView(true);

                    }
                });
            }
        }
    }

    /**
     * Does nothing when makeMuxCall is false. The callback here only logs an error state and
     * leaves the list alone; redraws come from the listener's onComplete and onFailure. Any
     * exception, such as one from a null context, is caught and logged with a fixed message.
     */
    public void performMuxCall() {
        if (makeMuxCall) {
            try {
                final Object connectivityManagerObj = getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // Skips the request without notice when no ConnectivityManager is returned.
                if (connectivityManagerObj instanceof ConnectivityManager) {

                    final ConnectivityManager connectivityManager = (ConnectivityManager) connectivityManagerObj;
                    final ConnectivityChecker connectivityChecker = new ConnectivityChecker(connectivityManager);
                    MuxCallProvider provider = new MuxCallProvider(connectivityChecker);
                    provider.requestData(callState -> {
                        if (callState instanceof CallState.Error) {
                            Logging.log("Error getting white label info");

                        }
                        return null;
                    });
                }
            } catch (Exception e) {
                Log.d("ERROR", "performMuxCall: ");
            }
        }
    }

    /**
     * Synchronized with the flag so that two quick taps give one navigation. The flag set next
     * also makes PeopleTabFragment select its second tab when the screen returns.
     */
    public synchronized void onPersonClicked(final Long uid) {
        if (!alreadyClickedPerson) {

            alreadyClickedPerson = true;
            PeopleNavigationUtil.INSTANCE.setLoadFromDirectoryDetails(true);
            if (getActivity() instanceof GenesisNavigationActivityKt) {
                ((GenesisNavigationActivityKt) getActivity()).navigateToFragment(PeopleDetailsFragment.newInstance(uid, gid), PeopleDetailsFragment.PEOPLE_DETAILS_FRAGMENT_TAG, true);
            }
        }
    }

    /**
     * Posts the toast to the UI thread, redraws with itemsLoaded true so an empty list shows the
     * error text chosen by wasAnError, then stops the spinner.
     */
    private void showErrorText() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                Toast.makeText(getActivity(), "Error syncing data. Please try again later", Toast.LENGTH_LONG).show();
            });

            setupRecyclerView(true);

            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Registering here and clearing in onPause limits sync callbacks to the resumed period; the
     * listener is in place before reloadData runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        peopleFragmentStack.clear();
        searchView.setQuery("", false);
        mSwipeRefreshLayout.requestFocus();

        MuxCallProvider.Companion.setListenerDirectory(new MuxCallProvider.Companion.SyncListener() {
            @Override
            public void onComplete() {
                wasAnError = false;

                reloadData();
            }

            @Override
            public void onFailure() {
                wasAnError = true;

                showErrorText();
            }
        });


        reloadData();

        // MuxCallProvider's running state is kept on its companion, so a sync started elsewhere
        // keeps the spinner on.
        mSwipeRefreshLayout.setRefreshing(isSyncRunning());
    }

    @Override
    public void onPause() {
        super.onPause();
        MuxCallProvider.Companion.setListenerDirectory(null);
    }

    private boolean isSyncRunning() {

        return MuxCallProvider.Companion.isRunning();
    }


    /**
     * Any exception while reading the config chain counts as inactive.
     */
    private boolean sccrmActive() {
        try {
            return !KitUtils.isNullOrEmptyOrWhitespace(Config.INSTANCE.getProjectConfig().getSettings().getApp().getSccrmSubdomain());
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returning false leaves submission to the SearchView's default handling; filtering already
     * happens on each change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Ignored until the adapter exists; after that the count shows the filtered item count instead
     * of the full list size.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (adapter != null) {
            adapter.filterPeople(newText);
            peopleCountText.setText(getResources().getQuantityString(R.plurals.directory_count_plural, adapter.getItemCount(), adapter.getItemCount()));
        }
        return true;
    }

}
