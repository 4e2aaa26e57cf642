/*
 * Shows one directory person's profile: picture, name, birth details, family members, contact rows
 * and an action that adds the person to the device contacts. newInstance stores the person uid and
 * group gid as arguments, and onCreate reads them back. onCreateView binds and themes the views,
 * then calls loadPersonData, which observes the group's member UIDs and group record from the
 * local database and requests the person over the network. On success, setupPerson fills each
 * section and gates every field through a Visibility built from all local groups and through the
 * directory field flags in SccrmSettings. Tapping a family member who belongs to the group calls
 * goToPerson, which adds another instance of this fragment on top of this one in the same
 * container.
 */
package com.norrevex.genesisapp.people;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.analytics.AnalyticsEvent;
import com.norrevex.genesisapp.analytics.MbaTypes;
import com.norrevex.genesisapp.analytics.MetaDataTypes;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.helpers.TextUtils;
import com.norrevex.genesisapp.models.Appearance;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.navigation.GenesisNavigationActivity;
import com.norrevex.genesisapp.shared.GenesisNavigationFragment;
import com.norrevex.genesisapp.utils.AgeCalculator;
import com.norrevex.genesisapp.utils.ImageLoaderUtil;
import com.norrevex.genesisapp.views.FamilyMemberView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import mb.android.kits.sccrm.checkin.entities.Group;
import com.norrevex.fmskit.network.CallState;
import mb.android.kits.sccrm.coreDb.CoreDatabase;
import mb.android.kits.sccrm.coreDb.DataBaseDatasource;
import mb.android.kits.sccrm.directory.GetPersonByUidProvider;
import mb.android.kits.sccrm.directory.entities.GetPersonResult;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import mb.android.kits.sccrm.service.SimpleChurchService;
import mb.android.kits.sccrm.session.entities.SccrmSettings;
import mb.android.kits.sccrm.utils.Visibility;

import org.apache.commons.lang3.text.WordUtils;

/**
 * Much of the state here is filled asynchronously: ids and directoryGroup come from LiveData
 * observers, while visibility and sccrmSettings are set when the person result arrives.
 * setupPerson therefore uses whatever the observers have delivered by then, and falls back to a
 * placeholder group or an empty member list.
 */
public class PeopleDetailsFragment extends GenesisNavigationFragment {

    // the fragment initialization parameters
    private static final String ARG_UID = "uid";
    private static final String ARG_GID = "gid";
    /**
     * goToPerson looks up a fragment under this tag and hides it, so the details screen registered
     * under this name stays covered while nested details screens are shown.
     */
    static String PEOPLE_DETAILS_FRAGMENT_TAG = "PersonDetails";
    public String SCREEN_NAME = "People Details Fragment";
    /**
     * Boxed and read from the arguments in onCreate, so it stays null when no arguments were
     * given. It is used as the analytics resource ID, pushed onto
     * DirectoryFragment.peopleFragmentStack, used as this fragment's back-stack tag lookup, and
     * narrowed with intValue for picture requests.
     */
    private Long uid;
    /**
     * Group whose member UIDs and record are loaded. goToPerson passes the same value to the next
     * screen, so family checks there run against the same group. loadPersonData narrows it to int
     * for loadGroupById.
     */
    private long gid;
    private ProgressBar progressBar;
    private CircleImageView profilePic;
    private TextView name;
    private TextView birthInfo;
    private TextView contactInfo;
    private View emailBorder;
    private LinearLayout emailLayout;
    private ImageView emailIcon;
    private TextView emailText;
    private View email2Border;
    private LinearLayout email2Layout;
    private ImageView email2Icon;
    private TextView email2Text;
    private View phoneBorder;
    private LinearLayout phoneLayout;
    private ImageView phoneIcon;
    private TextView phoneText;
    private LinearLayout add1Layout;
    private ImageView add1Icon;
    private TextView add1Text;
    private LinearLayout add2Layout;
    private ImageView add2Icon;
    private TextView add2Text;
    private View phone2Border;
    private LinearLayout phone2Layout;
    private ImageView phone2Icon;
    private TextView phone2Text;
    private View phone3Border;
    private LinearLayout phone3Layout;
    private ImageView phone3Icon;
    private TextView phone3Text;
    private View add1Border;
    private View add2Border;
    private View contactInfoBorder;
    private TextView add1Label;
    private TextView add2Label;
    private LinearLayout familyLayout;
    private View familyBorder;
    private TextView familyHeader;
    private LinearLayout contactView;
    private ImageView contactIcon;
    private TextView otherHeader;
    private View otherBottomBorder;
    private View otherTopBorder;
    private TextView contactText;
    private TextView emailPrimary;
    private TextView emailSecondary;
    private TextView phoneCell;
    private TextView phoneHome;
    private TextView phoneWork;
    /**
     * Member UIDs of group gid, replaced whenever the observer emits. Until the first emission it
     * is empty, so every family member shows without a chevron and cannot be tapped.
     */
    private List<Long> ids = new ArrayList<>();
    /**
     * Stays null until the group record is observed; setupPerson substitutes a placeholder group
     * when it is still null.
     */
    private Group directoryGroup = null;
    /**
     * Scroll container that takes focus on resume, moving focus away from any text field before
     * the keyboard is hidden.
     */
    private View parent;

    /**
     * Loaded either by isIsLoggedIn or lazily at the start of setupPerson. directoryFieldIsAllowed
     * dereferences it, so it must be set before any field check runs.
     */
    private SccrmSettings sccrmSettings;
    /**
     * Built in setupPerson from all groups and the person's group IDs. canView and
     * canViewAndDirFieldAllowed dereference it, so they are only valid after that assignment.
     */
    private Visibility visibility;

    /**
     * Guard for goToPerson. It is set on the first tap and cleared only in onResumedAndNotHidden.
     */
    private boolean alreadyClickedPerson = false;

    public PeopleDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param uid   Parameter 1.
     * @param group Parameter 2.
     * @return A new instance of fragment PeopleDetailsFragment.
     */
    public static PeopleDetailsFragment newInstance(Long uid, long group) {
        PeopleDetailsFragment fragment = new PeopleDetailsFragment();
        Bundle args = new Bundle();
        // putLong takes a primitive, so uid is unboxed here and must be non-null.
        args.putLong(ARG_UID, uid);
        args.putLong(ARG_GID, group);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pops one back-stack entry, which returns to the screen below this one. It only does so when
     * the host is a GenesisNavigationActivity; otherwise nothing happens.
     */
    private void navigateBack() {
        if (getActivity() instanceof GenesisNavigationActivity) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onResumedAndNotHidden() {
        super.onResumedAndNotHidden();
        // Cleared on every visible resume, so family taps work again after the user comes back
        // from a nested details screen.
        alreadyClickedPerson = false;
        // Without an SCCRM subdomain or a logged-in session, the screen closes itself before the
        // toolbar is configured or focus is touched.
        if (!isIsLoggedIn()) {
            navigateBack();
            return;
        }

        configureToolbar(true, false);

        // Moving focus to the scroll container first means getCurrentFocus below refers to a view
        // in this screen's window.
        parent.requestFocus();

        // hide the keyboard
        try {
            // Any failure here is logged instead of thrown, including a null activity, current
            // focus or service, so the screen still opens.
            InputMethodManager imm =
                    (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus()
                            .getWindowToken(), 0);
        } catch (Exception e) {
            Logging.logException(e);
        }
    }

    /**
     * True only when the configured SCCRM subdomain holds non-whitespace text.
     */
    private boolean sccrmActive() {
        return !KitUtils.isNullOrEmptyOrWhitespace(Config.INSTANCE.getProjectConfig().getSettings().getApp().getSccrmSubdomain());
    }

    /**
     * Returns false when SCCRM is not configured. Otherwise it reloads sccrmSettings into the
     * field as a side effect, which setupPerson later reuses, and returns its login flag.
     */
    private boolean isIsLoggedIn() {

        boolean isLoggedIn = false;
        if (sccrmActive()) {
            sccrmSettings = SccrmSettings.Companion.load(getContext());
            isLoggedIn = sccrmSettings.isLoggedIn();
        }
        return isLoggedIn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments are missing, uid stays null and gid stays 0.
        if (getArguments() != null) {
            uid = getArguments().getLong(ARG_UID);
            gid = getArguments().getLong(ARG_GID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate the layout for this fragment
        View v = inflater.inflate(R.layout.people_details_fragment, container, false);

        profilePic = v.findViewById(R.id.profile_picture);
        name = v.findViewById(R.id.name);
        birthInfo = v.findViewById(R.id.birth_info);
        contactInfo = v.findViewById(R.id.contact_info);
        emailLayout = v.findViewById(R.id.email_layout);
        emailIcon = v.findViewById(R.id.email_icon);
        emailText = v.findViewById(R.id.email_text);
        email2Layout = v.findViewById(R.id.email2_layout);
        email2Icon = v.findViewById(R.id.email2_icon);
        email2Text = v.findViewById(R.id.email2_text);
        phoneLayout = v.findViewById(R.id.phone_layout);
        phoneIcon = v.findViewById(R.id.phone_icon);
        phoneText = v.findViewById(R.id.phone_text);
        phone2Layout = v.findViewById(R.id.phone2_layout);
        phone2Icon = v.findViewById(R.id.phone2_icon);
        phone2Text = v.findViewById(R.id.phone2_text);
        phone3Layout = v.findViewById(R.id.phone3_layout);
        phone3Icon = v.findViewById(R.id.phone3_icon);
        phone3Text = v.findViewById(R.id.phone3_text);
        add1Layout = v.findViewById(R.id.add1_layout);
        add1Icon = v.findViewById(R.id.add1_icon);
        add1Text = v.findViewById(R.id.add1_text);
        add2Layout = v.findViewById(R.id.add2_layout);
        add2Icon = v.findViewById(R.id.add2_icon);
        add2Text = v.findViewById(R.id.add2_text);
        emailBorder = v.findViewById(R.id.email_border);
        email2Border = v.findViewById(R.id.email2_border);
        phoneBorder = v.findViewById(R.id.phone_border);
        phone2Border = v.findViewById(R.id.phone2_border);
        phone3Border = v.findViewById(R.id.phone3_border);
        add1Border = v.findViewById(R.id.add1_border);
        add2Border = v.findViewById(R.id.add2_border);
        contactInfoBorder = v.findViewById(R.id.contact_info_border);
        add1Label = v.findViewById(R.id.add1_label);
        add2Label = v.findViewById(R.id.add2_label);
        familyLayout = v.findViewById(R.id.family_layout);
        familyBorder = v.findViewById(R.id.family_border);
        familyHeader = v.findViewById(R.id.family);
        contactView = v.findViewById(R.id.other_layout);
        contactIcon = v.findViewById(R.id.other_icon);
        otherHeader = v.findViewById(R.id.other);
        otherBottomBorder = v.findViewById(R.id.other_bottom_border);
        otherTopBorder = v.findViewById(R.id.other_top_border);
        contactText = v.findViewById(R.id.other_text);
        emailPrimary = v.findViewById(R.id.email_label);
        emailSecondary = v.findViewById(R.id.email2_label);
        phoneCell = v.findViewById(R.id.phone_label);
        phoneHome = v.findViewById(R.id.phone2_label);
        phoneWork = v.findViewById(R.id.phone3_label);

        // Each view must be bound before themeUI and loadPersonData run, because both dereference
        // these fields without null checks.
        parent = v.findViewById(R.id.scroll_parent);
        themeUI();

        loadPersonData();

        return v;
    }

    private void logAnalyticsForScreen() {
        try {
            // An anonymous HashMap subclass seeded with the person uid as the resource ID. Any
            // exception, including one from a null uid, is caught below so analytics cannot break
            // the screen.
            HashMap<MetaDataTypes, String> metaData = new HashMap<MetaDataTypes, String>() {{
                put(MetaDataTypes.RESOURCE_ID, uid.toString());
            }};

            AnalyticsEvent.INSTANCE.logWithMetaData(
                    MbaTypes.EventType.PAGE_VIEW,
                    MbaTypes.EventNames.PERSON_DETAILS,
                    metaData
            );
        } catch (Exception e) {
            Logging.logException(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every onStart, so each time the screen becomes started again, such as returning
        // from another activity, another page view is logged.
        logAnalyticsForScreen();
    }

    /**
     * Applies the configured appearance: the name uses the primary text color, headers and row
     * labels use the secondary color, and tappable values (emails, phones, addresses, add contact)
     * use the action color.
     */
    private void themeUI() {
        Appearance appearance = Config.INSTANCE.getAppearance();
        name.setTextColor(appearance.getPrimaryTextColor());
        birthInfo.setTextColor(appearance.getSecondaryTextColor());
        contactInfo.setTextColor(appearance.getSecondaryTextColor());
        familyHeader.setTextColor(appearance.getSecondaryTextColor());
        otherHeader.setTextColor(appearance.getSecondaryTextColor());
        emailPrimary.setTextColor(appearance.getSecondaryTextColor());
        emailSecondary.setTextColor(appearance.getSecondaryTextColor());
        phoneCell.setTextColor(appearance.getSecondaryTextColor());
        phoneHome.setTextColor(appearance.getSecondaryTextColor());
        phoneWork.setTextColor(appearance.getSecondaryTextColor());
        add1Label.setTextColor(appearance.getSecondaryTextColor());
        add2Label.setTextColor(appearance.getSecondaryTextColor());

        emailText.setTextColor(appearance.getActionColor());
        email2Text.setTextColor(appearance.getActionColor());
        phoneText.setTextColor(appearance.getActionColor());
        phone2Text.setTextColor(appearance.getActionColor());
        phone3Text.setTextColor(appearance.getActionColor());
        add1Text.setTextColor(appearance.getActionColor());
        add2Text.setTextColor(appearance.getActionColor());
        contactText.setTextColor(appearance.getActionColor());
    }

    private void loadPersonData() {
        // Returns early when the fragment is detached, because a context is needed both for the
        // database and for the connectivity service.
        if (getContext() == null) {
            return;
        }

        DataBaseDatasource dataSource = new DataBaseDatasource(getContext());
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed.
        // The lambda parameter shadows the field, so this.ids is needed to store the result.
        dataSource.getPeopleUIDsInGroup(gid).observe(getViewLifecycleOwner(), ids -> this.ids = ids);
        dataSource.loadGroupById((int) gid).observe(getViewLifecycleOwner(), directoryGroup -> this.directoryGroup = directoryGroup);

        // The person is only requested when the system returns a ConnectivityManager. Otherwise no
        // request is made and the views keep their layout defaults.
        Object service = getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (service instanceof ConnectivityManager) {
            GetPersonByUidProvider provider = new GetPersonByUidProvider(new ConnectivityChecker((ConnectivityManager) service), uid);
            // An error result is only logged and the screen stays unfilled. A success result is
            // cast to GetPersonResult and passed to setupPerson, whose blocking group query can
            // throw the two checked exceptions caught here.
            provider.requestData(r -> {
                if (r instanceof CallState.Error) {
                    String errorMessage = ((CallState.Error) r).getError();
                    Logging.log("Error getting person info");
                    Logging.log(errorMessage);
                } else if (r instanceof CallState.Success) {
                    GetPersonResult person = (GetPersonResult) ((CallState.Success) r).getData();
                    try {
                        setupPerson(person);
                    } catch (ExecutionException e) {
                        Log.e("PeopleDetailFragment", e.getLocalizedMessage());
                    } catch (InterruptedException e) {
                        Log.e("PeopleDetailFragment", e.getLocalizedMessage());
                    }
                }
                // The callback must return a value, so null is returned in every branch.
                return null;
            });
        }
    }

    /**
     * Opens the details of nextUid on top of this screen. Because of synchronized and
     * alreadyClickedPerson, two quick taps push only one fragment. The flag is cleared when this
     * screen is resumed and shown again, so each visit navigates at most once. It is set before
     * the activity and view checks, so an aborted attempt also blocks later taps until then.
     */
    private synchronized void goToPerson(Long nextUid, boolean addCurrentToStack) {
        if (alreadyClickedPerson) {
            return;
        }
        alreadyClickedPerson = true;

        if (addCurrentToStack) {
            // The current uid is recorded on DirectoryFragment's shared stack before the new
            // screen is created.
            DirectoryFragment.peopleFragmentStack.add(uid);
        }

        PeopleDetailsFragment detailsFragment = PeopleDetailsFragment.newInstance(nextUid, gid);

        if (getActivity() == null || getView() == null) {
            return;
        }

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Hide the first details fragment and the current one
        Fragment directionFragment = fragmentManager.findFragmentByTag(PEOPLE_DETAILS_FRAGMENT_TAG);
        if (directionFragment != null) {
            transaction.hide(directionFragment);
        }

        Fragment compareFragment = fragmentManager.findFragmentByTag(String.valueOf(uid));
        if (compareFragment != null) {
            transaction.hide(compareFragment);
        }

        if (getActivity() instanceof GenesisNavigationActivity) {
            ((GenesisNavigationActivity) getActivity()).setCurrentFragment(detailsFragment);
        }

        // The new fragment goes into this fragment's parent container under the tag
        // String.valueOf(nextUid) and the back-stack name String.valueOf(nextUid). A later
        // goToPerson from the new screen finds it by that tag to hide it, and popping the entry
        // reveals this screen again.
        transaction.add(
                // add into the same container that hosts this fragment
                ((ViewGroup) getView().getParent()).getId()
                , detailsFragment, String.valueOf(nextUid))
                .addToBackStack(String.valueOf(nextUid)).commit();
    }

    /**
     * Runs loadAllGroups on a new single-thread executor and blocks the calling thread in get
     * until the query finishes. Calling shutdown right after submit lets the task complete and
     * then lets the thread end. A failure inside the query surfaces as ExecutionException, and
     * interrupting the waiting thread surfaces as InterruptedException.
     */
    public List<Group> getGroups() throws ExecutionException, InterruptedException {

        Callable<List<Group>> future = new Callable<List<Group>>() {
            @Override
            public List<Group> call() throws Exception {

                CoreDatabase db = CoreDatabase.Companion.getDatabase(getActivity());
                List<Group> groups = db.groupDao().loadAllGroups();

                return groups;
            }
        };

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<List<Group>> groupFuture = executor.submit(future);
        executor.shutdown();
        return groupFuture.get();
    }

    private void setupPerson(GetPersonResult person) throws ExecutionException, InterruptedException {
        // Covers the case where isIsLoggedIn did not load the settings, for example when SCCRM is
        // inactive, so the field checks below have settings to read.
        if (sccrmSettings == null) {
            sccrmSettings = SccrmSettings.Companion.load(getContext());
        }

        //Setup Groups
        List<Group> personsGroups = new ArrayList<>();

        // When the group observer has not delivered yet, a placeholder named "Directory" with the
        // directory ID from settings is used. All of its other fields are empty or false.
        if (directoryGroup == null) {
            directoryGroup = new Group( //Temp group until we load the group from db references
                    "Directory"
                    , sccrmSettings.getDirectoryID()
                    , false
                    , false
                    , false
                    , 0
                    , false
                    , false
                    , 0
                    , ""
                    , ""
                    , ""
                    , ""
                    , ""
                    , 0.0
                    , 0.0
                    , false
                    , false
                    , ""
                    , ""
                    , 0
                    , false
                    , 0
                    , 0
                    , 0
                    , false);
        }
        personsGroups.add(directoryGroup);

        // Blocking database read on the current thread; its result feeds Visibility below.
        List<Group> allGroups = getGroups();
        List<Long> personsGroupIds = new ArrayList<>();
        // A null person leaves every view unchanged.
        if (person != null) {

            // Group IDs arrive as Integer and are widened to Long for the Visibility constructor.
            for (Integer id : person.getGroupIds()) {
                personsGroupIds.add(Long.valueOf(id));
            }

            // Must be assigned before the first canView or canViewAndDirFieldAllowed call below,
            // because both dereference it.
            visibility = new Visibility(allGroups, personsGroupIds, sccrmSettings);
            // Uses the preferred name plus the last name when a preferred name exists, otherwise
            // the full name. For example, preferred "Sam" with last name "Lee" gives "Sam Lee",
            // while a blank preferred name gives getFullName as is.
            String personsDisplayName = TextUtils.isNullOrEmpty(person.getPreferredName()) ? person.getFullName() : person.getPreferredName() + " " + person.getLname();

            // The photo is fetched only when the person has one and the directory allows PHOTO;
            // the shared-group override in canViewAndDirFieldAllowed does not apply here. A null
            // bitmap falls back to the same ImageLoaderUtil call as the else branch, built from
            // the display name.
            if (person.getHasPicture() && directoryFieldIsAllowed(SccrmSettings.AllowedFields.PHOTO)) {


                SimpleChurchService.INSTANCE.getProfileBitmap(
                        uid.intValue(),
                        Config.INSTANCE.getProjectConfig().getSettings().getApp().getSccrmSubdomain(),
                        System.currentTimeMillis(),
                        bitmap -> {
                            if (bitmap != null) {
                                profilePic.setImageBitmap(bitmap);
                            } else {
                                ImageLoaderUtil.INSTANCE.loadImageIntoView(
                                        null,
                                        profilePic,
                                        personsDisplayName,
                                        true,
                                        uid.intValue()
                                );
                            }

                            return null;
                        });
            } else {
                ImageLoaderUtil.INSTANCE.loadImageIntoView(
                        null,
                        profilePic,
                        personsDisplayName,
                        true,
                        uid.intValue()
                );
            }

            name.setText(personsDisplayName);

            // Picks one of three formats. If date and age are both viewable, "1990-04-12" becomes
            // "April 12, 1990" followed by the years-old plural in parentheses. If only age is
            // viewable, just the plural is shown. If only the date is viewable, just "April 12" is
            // shown with no year. If neither is viewable, or parsing throws, birthInfo keeps its
            // layout text and the exception is logged.
            if (!TextUtils.isNullOrEmpty(person.getDateBirth())) {
                try {
                    if (canViewAndDirFieldAllowed(person.getVisibility().getDateBirth(), SccrmSettings.AllowedFields.DATE_BIRTH) &&
                            canViewAndDirFieldAllowed(person.getVisibility().getAge(), SccrmSettings.AllowedFields.AGE)) {

                        String dateOfBirth = person.getDateBirth();
                        // Parse the input date string into a Date object

                        SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Date date = SDF.parse(dateOfBirth);
                        AgeCalculator.Age age = AgeCalculator.calculateAge(date);

                        // Create a SimpleDateFormat object to format the output
                        SDF = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());
                        String formattedDate = SDF.format(date) + " (" + getResources().getQuantityString(R.plurals.plural_years_old, age.getYears(), age.getYears()) + ")";
                        birthInfo.setText(formattedDate);

                    } else if (canViewAndDirFieldAllowed(person.getVisibility().getAge(), SccrmSettings.AllowedFields.AGE)) {
                        String dateOfBirth = person.getDateBirth();
                        // Parse the input date string into a Date object
                        SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Date date = SDF.parse(dateOfBirth);
                        AgeCalculator.Age age = AgeCalculator.calculateAge(date);
                        String formattedDate = getResources().getQuantityString(R.plurals.plural_years_old, age.getYears(), age.getYears());
                        birthInfo.setText(formattedDate);
                    } else if (canViewAndDirFieldAllowed(person.getVisibility().getDateBirth(), SccrmSettings.AllowedFields.DATE_BIRTH)) {
                        String dateOfBirth = person.getDateBirth();
                        // Parse the input date string into a Date object
                        SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Date date = SDF.parse(dateOfBirth);

                        // Create a SimpleDateFormat object to format the output
                        SDF = new SimpleDateFormat("MMMM d", Locale.getDefault());
                        String formattedDate = SDF.format(date);

                        birthInfo.setText(formattedDate);
                    }
                } catch (Exception e) {
                    Logging.logException(e);
                }

            }

            // The family section needs a non-empty family and the FAMILY directory flag; the
            // shared-group override does not apply. Rows are appended to familyLayout, not
            // replacing earlier children.
            if (!person.getFamily().isEmpty() && directoryFieldIsAllowed(SccrmSettings.AllowedFields.FAMILY)) {
                familyHeader.setVisibility(View.VISIBLE);
                familyBorder.setVisibility(View.VISIBLE);
                familyLayout.setVisibility(View.VISIBLE);

                if (getContext() != null) {
                    for (GetPersonResult.FamilyMember familyMember : person.getFamily()) {
                        FamilyMemberView view = new FamilyMemberView(getContext());
                        view.setFamilyMember(familyMember);
                        familyLayout.addView(view);

                        // The chevron is hidden and no listener is set for a member who is outside
                        // group gid per ids, or who is this same person. This comparison unboxes
                        // uid.
                        if (!isFamilyMemberInGroup(familyMember) || familyMember.getUid() == uid) {
                            view.hideChevron();
                            continue;
                        }

                        view.setOnClickListener(__ -> {
                            // Passing true records the current uid on the shared stack before
                            // navigating.
                            goToPerson((long) familyMember.getUid(), true);
                        });
                    }
                }

            } else {
                familyHeader.setVisibility(View.GONE);
                familyBorder.setVisibility(View.GONE);
                familyLayout.setVisibility(View.GONE);
            }

            // For any loaded person, the add-to-contacts row is shown regardless of field
            // permissions.
            otherHeader.setVisibility(View.VISIBLE);
            otherTopBorder.setVisibility(View.VISIBLE);
            otherBottomBorder.setVisibility(View.VISIBLE);
            otherHeader.setVisibility(View.VISIBLE);
            contactView.setVisibility(View.VISIBLE);
            // The insert intent is built at tap time and always carries the display name. It adds
            // cell phone, home phone, primary email and primary address each only when that field
            // passes its visibility and directory checks.
            contactView.setOnClickListener(__ -> {
                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                intent.putExtra(ContactsContract.Intents.Insert.NAME, personsDisplayName);
                if (canViewAndDirFieldAllowed(person.getVisibility().getPhoneCell(), SccrmSettings.AllowedFields.PHONE_CELL)) {
                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, person.getPhoneCell());
                }
                if (canViewAndDirFieldAllowed(person.getVisibility().getPhoneHome(), SccrmSettings.AllowedFields.PHONE_HOME)) {
                    intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, person.getPhoneHome());
                }
                if (canViewAndDirFieldAllowed(person.getVisibility().getMail(), SccrmSettings.AllowedFields.MAIL)) {
                    intent.putExtra(ContactsContract.Intents.Insert.EMAIL, person.getMail());
                }
                if (canViewAndDirFieldAllowed(person.getVisibility().getAddress(), SccrmSettings.AllowedFields.ADDRESS)) {
                    intent.putExtra(ContactsContract.Intents.Insert.POSTAL, person.getAddress());
                }
                startActivity(intent);


            });
            contactIcon.setImageDrawable(getDrawableAndTint(R.drawable.ic_person_24dp));


            // Each contact row below follows the same pattern: show the row and its border when
            // the value is non-empty and permitted, and hide both otherwise. Any shown row sets
            // addedContactInfo so the section header can be hidden when every row is gone.
            if (getContext() != null) {

                boolean addedContactInfo = false;

                if (!TextUtils.isNullOrEmpty(person.getMail())
                        && canViewAndDirFieldAllowed(person.getVisibility().getMail(), SccrmSettings.AllowedFields.MAIL)) {
                    emailLayout.setVisibility(View.VISIBLE);
                    emailIcon.setImageDrawable(getDrawableAndTint(R.drawable.ic_send_24dp));
                    emailText.setText(person.getMail());
                    emailBorder.setVisibility(View.VISIBLE);
                    emailLayout.setOnClickListener(__ -> {
                        sendEmail(person.getMail());
                    });
                    addedContactInfo = true;
                } else {
                    emailLayout.setVisibility(View.GONE);
                    emailBorder.setVisibility(View.GONE);
                }

                // second email
                if (!TextUtils.isNullOrEmpty(person.getSecondaryEmail())
                        && canViewAndDirFieldAllowed(person.getVisibility().getSecondaryEmail(), SccrmSettings.AllowedFields.MAIL)) {
                    email2Layout.setVisibility(View.VISIBLE);
                    email2Icon.setImageDrawable(getDrawableAndTint(R.drawable.ic_send_24dp));
                    email2Text.setText(person.getSecondaryEmail());
                    email2Border.setVisibility(View.VISIBLE);
                    email2Layout.setOnClickListener(__ -> {
                        sendEmail(person.getSecondaryEmail());
                    });
                    addedContactInfo = true;
                } else {
                    email2Layout.setVisibility(View.GONE);
                    email2Border.setVisibility(View.GONE);
                }

                // phone
                if (!TextUtils.isNullOrEmpty(person.getPhoneCell())
                        && canViewAndDirFieldAllowed(person.getVisibility().getPhoneCell(), SccrmSettings.AllowedFields.PHONE_CELL)) {
                    phoneLayout.setVisibility(View.VISIBLE);
                    phoneBorder.setVisibility(View.VISIBLE);
                    phoneIcon.setImageDrawable(getDrawableAndTint(R.drawable.ic_action_call));
                    // The displayed number is formatted for the device locale's country, while
                    // tapping dials the unformatted value.
                    phoneText.setText(PhoneNumberUtils.formatNumber(person.getPhoneCell(), Locale.getDefault().getCountry()));
                    phoneLayout.setOnClickListener(__ -> {
                        makePhoneCall(person.getPhoneCell());
                    });
                    addedContactInfo = true;
                } else {
                    phoneLayout.setVisibility(View.GONE);
                    phoneBorder.setVisibility(View.GONE);
                }

                // home
                if (!person.getPhoneHome().isEmpty()
                        && canViewAndDirFieldAllowed(person.getVisibility().getPhoneHome(), SccrmSettings.AllowedFields.PHONE_HOME)) {
                    phone2Layout.setVisibility(View.VISIBLE);
                    phone2Border.setVisibility(View.VISIBLE);
                    phone2Icon.setImageDrawable(getDrawableAndTint(R.drawable.ic_action_call));
                    phone2Text.setText(PhoneNumberUtils.formatNumber(person.getPhoneHome(), Locale.getDefault().getCountry()));
                    phone2Layout.setOnClickListener(__ -> {
                        makePhoneCall(person.getPhoneHome());
                    });
                    addedContactInfo = true;
                } else {
                    phone2Layout.setVisibility(View.GONE);
                    phone2Border.setVisibility(View.GONE);
                }

                // work
                if (!person.getPhoneWork().isEmpty()
                        && canView(person.getVisibility().getPhoneWork())) {
                    phone3Layout.setVisibility(View.VISIBLE);
                    phone3Border.setVisibility(View.VISIBLE);
                    phone3Icon.setImageDrawable(getDrawableAndTint(R.drawable.ic_action_call));
                    phone3Text.setText(PhoneNumberUtils.formatNumber(person.getPhoneWork(), Locale.getDefault().getCountry()));
                    phone3Layout.setOnClickListener(__ -> {
                        makePhoneCall(person.getPhoneWork());
                    });
                    addedContactInfo = true;
                } else {
                    phone3Layout.setVisibility(View.GONE);
                    phone3Border.setVisibility(View.GONE);
                }

                // address #1
                boolean singleAddress = !person.getAddress().isEmpty() && TextUtils.isNullOrEmpty(person.getAddress2());
                if (!TextUtils.isNullOrEmpty(person.getAddress())
                        && canViewAndDirFieldAllowed(person.getVisibility().getAddress(), SccrmSettings.AllowedFields.ADDRESS)
                        && (singleAddress || isValid(person.getAddressStartDate(), person.getAddressEndDate()))) {

                    add1Layout.setVisibility(View.VISIBLE);
                    add1Border.setVisibility(View.VISIBLE);
                    add1Icon.setImageDrawable(getDrawableAndTint(R.drawable.ic_location_on_24dp));
                    // Produces two lines, for example "12 Main St" and then "Springfield, IL
                    // 62704", and the same text is passed to openMaps.
                    String addText1 = person.getAddress() + "\n"
                            + person.getCity() + ", "
                            + person.getState() + " "
                            + person.getZipcode();

                    add1Text.setText(addText1);

                    add1Layout.setOnClickListener(__ -> openMaps(addText1));

                    // A custom label is capitalized word by word, so "home mailing" becomes "Home
                    // Mailing". Without a label, a lone address gets the residential-and-mailing
                    // string, and otherwise the label is hidden.
                    if (TextUtils.isNullOrEmpty(person.getAddressLabel())) {
                        if (singleAddress) {
                            add1Label.setVisibility(View.VISIBLE);
                            add1Label.setText(R.string.resi_and_mail_label);
                        } else {
                            add1Label.setVisibility(View.GONE);
                        }
                    } else {
                        add1Label.setVisibility(View.VISIBLE);
                        add1Label.setText(WordUtils.capitalize(person.getAddressLabel()));
                    }
                    addedContactInfo = true;
                } else {
                    add1Layout.setVisibility(View.GONE);
                    add1Border.setVisibility(View.GONE);
                }

                // address #2
                if (!TextUtils.isNullOrEmpty(person.getAddress2())
                        && canViewAndDirFieldAllowed(person.getVisibility().getAddress2(), SccrmSettings.AllowedFields.ADDRESS)
                        && isValid(person.getAddress2StartDate(), person.getAddress2EndDate())) {

                    add2Layout.setVisibility(View.VISIBLE);
                    add2Border.setVisibility(View.VISIBLE);
                    add2Icon.setImageDrawable(getDrawableAndTint(R.drawable.ic_location_on_24dp));
                    String addText2 = person.getAddress2() + "\n"
                            + person.getCity2() + ", "
                            + person.getState2() + " "
                            + person.getZipcode2();

                    add2Text.setText(addText2);

                    if (TextUtils.isNullOrEmpty(person.getAddress2Label())) {
                        add2Label.setVisibility(View.GONE);
                    } else {
                        add2Label.setVisibility(View.VISIBLE);
                        add2Label.setText(WordUtils.capitalize(person.getAddress2Label()));
                    }

                    add2Layout.setOnClickListener(__ -> openMaps(addText2));
                    addedContactInfo = true;
                } else {
                    add2Layout.setVisibility(View.GONE);
                    add2Border.setVisibility(View.GONE);
                }

                // The contact header and its border appear only when at least one email, phone or
                // address row was shown above.
                if (!addedContactInfo) {
                    contactInfo.setVisibility(View.GONE);
                    contactInfoBorder.setVisibility(View.GONE);
                } else {
                    contactInfo.setVisibility(View.VISIBLE);
                    contactInfoBorder.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Decides whether today falls within a start and end given as month and day. A null or
     * one-character value counts as blank, and if both are blank the range is always valid.
     * Otherwise each value gets the current year appended and is parsed as MMddyyyy, and the
     * result is true only when start is on or before today and today is on or before end.
     */
    private boolean isValid(String startDateString, String endDateString) {
        if (startDateString == null || startDateString.length() == 1) {
            startDateString = "";
        }

        if (endDateString == null || endDateString.length() == 1) {
            endDateString = "";
        }

        // Only one blank side does not pass here: updateDateToAValidValue returns the empty string
        // unchanged, parsing it throws, and that side's parse flag ends false.
        if (startDateString.isEmpty() && endDateString.isEmpty()) {
            return true;
        }

        String DATE_FORMAT = "MMddyyyy";

        Date startDate = null;
        Date endDate = null;

        boolean parsedStartDate = true;
        try {
            SimpleDateFormat SDF = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());

            String startDateUpdated = updateDateToAValidValue(startDateString);

            startDate = SDF.parse(startDateUpdated);
        } catch (Exception e) {
            parsedStartDate = false;
            Log.e("PeopleDetailsFragment", "Start date parse fail:" + e.getMessage());
        }

        // Starts false and turns true only after a successful parse. The start flag above starts
        // true and turns false only when its parse throws.
        boolean parsedEndDate = false;
        try {
            SimpleDateFormat SDF = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
            String endDateUpdated = updateDateToAValidValue(endDateString);

            endDate = SDF.parse(endDateUpdated);
            parsedEndDate = true;
        } catch (Exception e) {
            Log.e("PeopleDetailsFragment", "End date parse fail:" + e.getMessage());
        }

        // only uses currentDate if start or end date added
        Date currentDate = new Date();
        // Worked case: start "315" and end "1031" become "0315" and "1031" plus the current year.
        // Today in June passes both checks; a day in December fails the second. A start after the
        // end, such as "1101" to "0228", can never pass because both dates fall in the same year.
        boolean valid = parsedStartDate && parsedEndDate;
        if (valid) {
            valid = com.norrevex.fmskit.utils.KitUtils.dateIsBeforeOrSameDayAsDate(startDate, currentDate);
        }

        if (valid) {
            valid = com.norrevex.fmskit.utils.KitUtils.dateIsBeforeOrSameDayAsDate(currentDate, endDate);
        }

        return valid;
    }

    /**
     * An empty string is returned unchanged. A three-character value is left-padded with one zero,
     * so "315" becomes "0315", and every non-empty value then gets the current four-digit year
     * appended.
     */
    private String updateDateToAValidValue(String dateString) {
        if (dateString.isEmpty()) {
            return dateString;
        }

        String startDate = dateString.length() == 3 ? "0" + dateString : dateString;
        startDate += new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
        return startDate;
    }

    /**
     * Checks membership in the observed group UIDs, so it returns false for everyone until the
     * observer has delivered.
     */
    private boolean isFamilyMemberInGroup(GetPersonResult.FamilyMember familyMember) {
        return ids.contains((long) familyMember.getUid());
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
     */
    private void makePhoneCall(String phoneNumber) {
        Intent call = new Intent();
        call.setAction(Intent.ACTION_DIAL);
        call.setData(Uri.parse("tel: " + phoneNumber));
        startActivity(call);
    }

    /**
     * Opens a chooser for a SENDTO intent addressed to the given address. Any exception while
     * building or starting it is caught and shown as a short toast.
     */
    private void sendEmail(String address) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            // set the type to 'email'
            emailIntent.setType("message/rfc822");
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(
                    Intent.EXTRA_EMAIL,
                    new String[]{address}
            );

            //gets installed email apps
            startActivity(Intent.createChooser(emailIntent, "Send Email"));
        } catch (Exception e) {
            Toast.makeText(getActivity(), "No email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    private void openMaps(String text) {
        // The address text is URL-encoded into a geo query centered on no fixed point, and the
        // intent is limited to the Google Maps package.
        Uri gmmIntentUri = Uri.parse("geo:0,0?q=" + Uri.encode(text));
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }

    /**
     * Returns null when the fragment is detached or the resource cannot be loaded. Otherwise it
     * applies the configured tint with SRC_IN, so the icon's shape is filled with the tint color.
     */
    private Drawable getDrawableAndTint(int resId) {
        Drawable drawbale = null;

        if (getContext() != null) {
            drawbale = ContextCompat.getDrawable(
                    getContext(),
                    resId
            );

            if (drawbale != null) {
                drawbale.setColorFilter(
                        Config.INSTANCE.getAppearance().getTintColor(),
                        PorterDuff.Mode.SRC_IN
                );
            }
        }
        return drawbale;
    }

    /**
     * A field must first pass its own visibility value. It then also needs either the viewer's
     * shared-group-or-greater permission or the directory-wide flag for that field. For example, a
     * visible field with neither permission nor flag is hidden, while either one alone is enough.
     */
    private boolean canViewAndDirFieldAllowed(int visibilityInt, SccrmSettings.AllowedFields fieldAllowed) {
        return canView(visibilityInt) && (visibility.hasSharedGroupOrGreaterPerm() || directoryFieldIsAllowed(fieldAllowed));
    }

    /**
     * Delegates to visibility, which must already be built by setupPerson.
     */
    private boolean canView(int visibilityInt) {
        return visibility.showField(visibilityInt);
    }

    /**
     * Reads the directory flag from sccrmSettings, which must already be loaded.
     */
    private boolean directoryFieldIsAllowed(SccrmSettings.AllowedFields fieldAllowed) {
        return sccrmSettings.canViewDirectoryField(fieldAllowed);
    }
}
