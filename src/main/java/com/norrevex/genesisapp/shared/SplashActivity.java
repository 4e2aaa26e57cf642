/*
 * Starts the app from a launch intent that carries a church organization id. When online it
 * fetches that organization's project configuration, stores it and continues to
 * loadSelectedChurch; when offline, or when the fetch fails, it runs loadConfiguration against
 * whatever configuration Config already holds. loadSelectedChurch logs analytics, queues message
 * sync, points the church-management kits at the configured domain and fires profile, metadata and
 * organization requests. It then either asks for referral confirmation or goes to
 * startHomeActivity, which checks that the menu has modules, registers a pending push token if
 * there is one and ends in launchApp. Fields set in handleIntent steer these later steps.
 */
package com.norrevex.genesisapp.shared;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.JsonElement;
import com.norrevex.fmskit.services.Environment;
import com.norrevex.genesisapp.GenesisAppApplication;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.analytics.AnalyticsEvent;
import com.norrevex.genesisapp.analytics.MbaTypes;
import com.norrevex.genesisapp.analytics.NorreVexAnalytics;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.helpers.NavigationUtil;
import com.norrevex.genesisapp.helpers.NetworkUtils;
import com.norrevex.genesisapp.messages.MessageConstants;
import com.norrevex.genesisapp.messages.MessageListActivity;
import com.norrevex.genesisapp.messages.models.http.request.RegisterFirebaseTokenRequest;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.ConfigKt;
import mb.android.kits.kmm.shared.config.network.BaseResponse;
import com.norrevex.fmskit.network.CallState;
import com.norrevex.genesisapp.net.providers.AppConfigV3Provider;
import com.norrevex.genesisapp.sccrm.checkin.status.CheckinHandler;
import com.norrevex.genesisapp.sccrm.checkin.status.CheckinState;
import com.norrevex.genesisapp.services.MinistryOneService;
import com.norrevex.genesisapp.services.UserSession;
import com.norrevex.genesisapp.streaming.StreamStatusChecker;
import com.norrevex.genesisapp.utils.ValidateLoginUtil;
import com.norrevex.genesisapp.workers.MessagesWorker;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import mb.android.kits.analytics.network.AnalyticsEnvironment;
import mb.android.kits.analytics.network.AnalyticsNetwork;
import mb.android.kits.kmm.shared.config.ProjectConfig;
import mb.android.kits.ministryid.MinistryIdApplication;
import mb.android.kits.sccrm.SimpleChurchApplication;
import mb.android.kits.sccrm.checkin.CheckedInWorkManager;
import mb.android.kits.sccrm.directory.GetPersonProvider;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import mb.android.kits.sccrm.session.GetMetaDataProvider;
import mb.android.kits.sccrm.session.entities.SccrmSettings;
import mb.android.kits.sccrm.signin.net.OrganizationProvider;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends GenesisBaseAnalyticsActivity {

    /**
     * Intent extra key that launchApp acts on through its presence alone; its value is never read.
     */
    public static final String LOAD_DIRECTLY_TO_SPECIFIC_ACTIVITY = "LOAD_DIRECTLY_TO_SPECIFIC_ACTIVITY";
    public String SCREEN_NAME = "Church App Launch";
    /**
     * Set true only when the launch intent holds CHURCH_ORGANIZATION_ID; loadSelectedChurch then
     * logs a select_content analytics event.
     */
    private boolean passedFromContainerApp;
    /**
     * Only compared with null in launchApp; any non-null value triggers message navigation.
     */
    private Class passedIntentClass;
    /**
     * Set from the FROM_REFERRAL extra; when true, loadSelectedChurch shows the referral
     * confirmation dialog instead of going straight to startHomeActivity.
     */
    public boolean passedFromReferral;
    /**
     * Replaced by the CHURCH_ORGANIZATION_ID extra before it is used to request configuration.
     */
    private String passedOrgId = "";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ConfigKt.setCurrentMenuIdAsync("");

        // Dependency injection runs first so that the members it fills are ready before the intent
        // is handled.
        GenesisAppApplication.getInstance().getNetComponent().injectApp(this);

        // Production and staging send analytics to the production domain, while beta, int, test1
        // and dev1 send it to the int domain; any other environment leaves the analytics domain
        // unchanged.
        switch (Environment.current()) {
            case PROD:
            case STAGING:
                AnalyticsNetwork.AnalyticsService.INSTANCE.initRetrofitDomain(AnalyticsEnvironment.PROD);
                break;
            case BETA:
            case INT:
            case TEST1:
            case DEV1:
                AnalyticsNetwork.AnalyticsService.INSTANCE.initRetrofitDomain(AnalyticsEnvironment.INT);
                break;
            default:
                break;
        }

        // Branded apps get their own splash layout with no fade; other builds fade the standard
        // layout in.
        if (KitUtils.isBrandedApp()) {

            setContentView(R.layout.activity_branded_splash);

        } else {

            setContentView(R.layout.activity_splash);

            setActivityVisibility();
        }

        // Handling the intent comes last, after the layout is in place.
        handleIntent();
    }

    private void handleIntent() {

        Intent intent = getIntent();

        // All loading depends on this extra; without it, handleIntent requests no configuration
        // and takes no further step.
        if (intent.hasExtra("CHURCH_ORGANIZATION_ID")) {

            passedFromContainerApp = true;
            passedOrgId = intent.getStringExtra("CHURCH_ORGANIZATION_ID");

            // Checked before the network call, so passedIntentClass is already set by the time
            // launchApp reads it.
            checkLaunchDirectlyToSpecificActivity(intent);

            if (intent.hasExtra("FROM_REFERRAL")) {
                passedFromReferral = true;
            }

            // Offline launches skip the request and fall back to loadConfiguration on whatever
            // configuration is already stored.
            if (NetworkUtils.isOnline(SplashActivity.this)) {

                AppConfigV3Provider provider = new AppConfigV3Provider(passedOrgId);
                provider.requestData((state) -> {

                    if (state instanceof CallState.Loading) {


                    }

                    // A failed request takes the same fallback as an offline launch.
                    if (state instanceof CallState.Error) {

                        loadConfiguration();
                    }

                    if (state instanceof CallState.Success) {

                        // The cast relies on AppConfigV3Provider delivering a ProjectConfig in its
                        // success state.
                        ProjectConfig config = ((CallState.Success<ProjectConfig>) state).getData();

                        Log.d("TESTTEST", "handleIntent: " + config.getPages());

                        // The fetched configuration must be stored before loadSelectedChurch,
                        // which reads every setting from Config.
                        ConfigKt.store(config);

                        loadSelectedChurch();
                    }

                    return null;
                });
            } else {

                loadConfiguration();
            }
        }
    }

    private void checkLaunchDirectlyToSpecificActivity(Intent intent) {

        // Only the presence of the key matters; MessageListActivity is stored, but launchApp only
        // tests the field against null.
        if (intent.hasExtra(LOAD_DIRECTLY_TO_SPECIFIC_ACTIVITY)) {
            passedIntentClass = MessageListActivity.class;
        }
    }

    private void setActivityVisibility() {

        RelativeLayout layout = findViewById(R.id.splashLayout);

        // Fades the splash from fully transparent to opaque over 250 ms; setFillAfter keeps the
        // opaque end state after the animation finishes.
        AlphaAnimation visFade = new AlphaAnimation(0f, 1.0f);
        visFade.setDuration(250);
        visFade.setFillAfter(true);

        layout.startAnimation(visFade);
    }

    private void referralConfirmationDialog() {

        // A blank organization name leaves nothing to confirm, so the user goes straight back
        // through loadPreviousScreen.
        if (!KitUtils.isNullOrEmptyOrWhitespace(Config.INSTANCE.getProjectConfig().getSettings()
                .getApp().getOrganizationName())) {
            String confirmationMessage = getResources().getString(R.string.load_church_dialog,
                    Config.INSTANCE.getProjectConfig().getSettings().getApp().getOrganizationName());
            // Yes proceeds to startHomeActivity and No returns to the previous screen; touches
            // outside the dialog do not dismiss it.
            new MaterialDialog.Builder(this)
                    .backgroundColorRes(android.R.color.white)
                    .contentColorRes(R.color.container_secondaryText)
                    .negativeColorRes(android.R.color.holo_blue_dark)
                    .positiveColorRes(android.R.color.holo_blue_dark)
                    .content(confirmationMessage)
                    .positiveText(R.string.yes)
                    .negativeText(R.string.no)
                    .onNegative((dialog, which) -> loadPreviousScreen())
                    .onPositive((dialog, which) -> startHomeActivity())
                    .canceledOnTouchOutside(false)
                    .show();
        } else {
            loadPreviousScreen();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Runs on every resume, not only on first creation.
        updateAndroidSecurityProvider();

        trackScreenView(SCREEN_NAME);
    }

    private void loadSelectedChurch() {

        // Feature checks use the organization id from the configuration that was just stored.
        Features features = new Features(Config.INSTANCE.getProjectConfig().getSettings().getApp().getOrganizationId());
        features.checkFeaturesWeb();

        NorreVexAnalytics.Companion.saveProjectVersionIdAnalytics();

        boolean success = NorreVexAnalytics.Companion.saveChurchAnalytics(
                        Config.INSTANCE.getProjectConfig().getSettings().getApp().getOrganizationId(),
                        Config.INSTANCE.getProjectConfig().getSettings().getApp().getResellerName());

        // SESSION_START is logged whatever the result, and GET_CONFIG is logged in both branches;
        // CHURCH_SELECTION is added only when saving the church analytics succeeds.
        AnalyticsEvent.INSTANCE.log(MbaTypes.EventType.SETUP, MbaTypes.EventNames.SESSION_START);

        if (success) {
            AnalyticsEvent.INSTANCE.log(MbaTypes.EventType.SETUP, MbaTypes.EventNames.CHURCH_SELECTION);
            AnalyticsEvent.INSTANCE.log(MbaTypes.EventType.SETUP, MbaTypes.EventNames.GET_CONFIG);
        } else {
            AnalyticsEvent.INSTANCE.log(MbaTypes.EventType.SETUP, MbaTypes.EventNames.GET_CONFIG);
        }

        // Message sync is queued before the domain setup below, so it is scheduled even if that
        // block throws.
        startMessagesSync();

        try {

            // A non-blank domain turns on the church-management setup; a blank one only sets an
            // empty host domain on SimpleChurchApplication.
            if (!KitUtils.isNullOrEmptyOrWhitespace(Config.INSTANCE.getProjectConfig().getSettings().getApp()
                                                                      .getSccrmDomain())) {

                String sccrmDomain = Config.INSTANCE.getProjectConfig().getSettings().getApp()
                        .getSccrmDomain();


                // Both kits get the new host before the login validation and the profile, metadata
                // and organization requests that follow.
                SimpleChurchApplication.INSTANCE.newHostDomain(sccrmDomain);
                MinistryIdApplication.INSTANCE.newHostDomain(sccrmDomain);

                new ValidateLoginUtil(SplashActivity.this).validateLoggedInStatus();

                getOrgWhiteLabelInfo();
                getPersonInfo();
                getMetaData();

                CheckinHandler.getInstance().start(false);

                // update worker for active checkin statuses
                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(CheckedInWorkManager.class)
                        .addTag(CheckedInWorkManager.Companion.getCHECKED_IN_FAMILY_WORKER())
                        .build();
                WorkManager.getInstance(getApplicationContext())
                        .enqueue(workRequest);
            } else {

                SimpleChurchApplication.INSTANCE.newHostDomain("");
            }

        } catch (Exception e) {
            // Any exception in the domain setup is only logged, so the launch still continues to
            // the referral or home step below.
            Log.e("SplashActivity", e.getMessage(), e);
        }

        if (passedFromContainerApp) {

            try {

                // Logs select_content with the configuration's ET church id as orgId, and only
                // when analytics is present; an exception while building or logging the event is
                // caught, so navigation still follows.
                if (analytics != null) {
                    Bundle bundle;

                    bundle = new Bundle();
                    bundle.putInt("orgId", Config.INSTANCE.getProjectConfig().getSettings().getApp().getEtChurchId());

                    analytics.logEvent("select_content", bundle);
                }
            } catch (Exception e) {

            }
        }

        // Referral launches wait for the user's answer; all others go straight on to the home
        // screen.
        if (passedFromReferral) {

            referralConfirmationDialog();

        } else {

            startHomeActivity();
        }
    }

    private void getPersonInfo() {

        // Nothing is requested unless a non-empty session id is stored.
        SccrmSettings sccrmSettings = SccrmSettings.Companion.load(this);
        if (sccrmSettings.getSessionID() != null && !sccrmSettings.getSessionID()
                .isEmpty()) {
            try {
                Object connectivityManagerObj =
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                // The system service is type-checked before the cast; if it is not a
                // ConnectivityManager, no request is made.
                if (connectivityManagerObj instanceof android.net.ConnectivityManager) {
                    ConnectivityChecker connectivityChecker = new ConnectivityChecker((ConnectivityManager) connectivityManagerObj);
                    GetPersonProvider getPersonProvider = new GetPersonProvider(
                            connectivityChecker);
                    // The callback ignores every state, so this method neither waits for the
                    // result nor reacts to it.
                    getPersonProvider.requestData((state) -> {
                        return null;
                    });
                }
            } catch (Exception e) {
                Log.d("Error", "getPersonInfo: " + e.getMessage());
            }
        }
    }

    private void getMetaData() {

        SccrmSettings sccrmSettings = SccrmSettings.Companion.load(this);

        if (sccrmSettings.getSessionID() != null && !sccrmSettings.getSessionID()
                .isEmpty()) {
            // Uses the same session-id guard as getPersonInfo, and the id is also passed to the
            // provider.
            GetMetaDataProvider getMetaDataProvider = new GetMetaDataProvider(
                    sccrmSettings.getSessionID());

            getMetaDataProvider.requestData((state) -> {
                if (state instanceof com.norrevex.fmskit.network.CallState.Success) {

                    JSONObject metaObject = ((com.norrevex.fmskit.network.CallState.Success<JSONObject>) state).getData();

                    // Settings are loaded again inside the callback rather than reusing the
                    // guard's copy, so the copy saved is the one stored when the response arrives.
                    SccrmSettings currentSettings = SccrmSettings.Companion.load(SplashActivity.this);
                    currentSettings.setUserMeta(metaObject);
                    currentSettings.save(SplashActivity.this);

                    try {

                        // getInt throws JSONException when uid is absent or not numeric; by then
                        // the metadata is already saved and only the user analytics step is
                        // skipped. For example, {"uid": 42} saves user analytics with "42".
                        Integer uid = metaObject.getInt("uid");
                        NorreVexAnalytics.Companion.saveUserAnalytics(uid.toString(), null);

                    } catch (JSONException e) {

                        Logging.logException(e);

                    }

                }
                return null;
            });
        }
    }

    private void getOrgWhiteLabelInfo() {

        try {
            Object connectivityManagerObj =
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManagerObj instanceof android.net.ConnectivityManager) {
                ConnectivityChecker connectivityChecker = new ConnectivityChecker((ConnectivityManager) connectivityManagerObj);

                // Unlike getPersonInfo and getMetaData, this request is made without any
                // session-id check.
                OrganizationProvider organizationProvider = new OrganizationProvider(
                        connectivityChecker, true);

                organizationProvider.requestData((state) -> {
                    // Only errors are acted on, and only by logging.
                    if (state instanceof com.norrevex.fmskit.network.CallState.Error) {
                        Logging.log("Error getting white label info");
                    }
                    return null;
                });
            }
        } catch (Exception e) {
            Log.d("ERROR", "getOrgWhiteLabelInfo: ");
        }
    }

    private void startMessagesSync() {

        // Queues a single run of MessagesWorker under MESSAGES_WORKER_TAG, which lets WorkManager
        // look the work up or cancel it by tag.
        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(MessagesWorker.class)
                        .addTag(MessageConstants.MESSAGES_WORKER_TAG)
                        .build();
        WorkManager
                .getInstance()
                .enqueue(workRequest);
    }

    public void loadPreviousScreen() {
        FlavorSpecific.clearAndResetContainerApp(this);
    }

    /**
     * Fallback used when offline or when the configuration request fails. It fires the same three
     * requests and church analytics as loadSelectedChurch, but logs SESSION_START and GET_CONFIG
     * only when saving the church analytics succeeds. It starts no message sync, no domain setup
     * and no navigation.
     */
    protected void loadConfiguration() {

        getOrgWhiteLabelInfo();
        getPersonInfo();
        getMetaData();

        NorreVexAnalytics.Companion.saveProjectVersionIdAnalytics();

        boolean success = NorreVexAnalytics.Companion.saveChurchAnalytics(
                        Config.INSTANCE.getProjectConfig().getSettings().getApp().getOrganizationId(),
                        Config.INSTANCE.getProjectConfig().getSettings().getApp().getResellerName());

        if (success) {
            AnalyticsEvent.INSTANCE.log(MbaTypes.EventType.SETUP, MbaTypes.EventNames.SESSION_START);
            AnalyticsEvent.INSTANCE.log(MbaTypes.EventType.SETUP, MbaTypes.EventNames.GET_CONFIG);
        }
    }

    protected void startHomeActivity() {

        // With no modules in the sorted menu (size 0), the no-modules dialog is shown instead of
        // launching.
        if (Config.INSTANCE.getSortedMenuWithModules(false).size() < 1) {

            handleNoModulesForConfig();
        } else {

            // Session validity and checkin state are set before any navigation.
            UserSession.load(this).ensureSessionTokenIsValid(true);

            CheckinState.getInstance()
                    .setCheckinEnabled(Config.INSTANCE.getProjectConfig().getSettings().getApp()
                                               .getChmsCheckInEnabled());

            // A non-blank unregistered token is registered with the messaging API before launch;
            // otherwise launchApp runs right away.
            String tempFCM = KitUtils.getUnregisteredFCMToken(this);

            if (!KitUtils.isNullOrEmptyOrWhitespace(tempFCM)) {

                ArrayList<String> lists = new ArrayList<>();
                // The token is registered for a list that holds only the current organization id.
                lists.add(Config.INSTANCE.getProjectConfig().getSettings().getApp().getOrganizationId());

                RegisterFirebaseTokenRequest registerFirebaseTokenRequest =
                        new RegisterFirebaseTokenRequest(tempFCM, MessageConstants.PLATFORM,
                                                         lists,
                                                         Config.INSTANCE.getProjectConfig().getSettings().getApp().getOrganizationId(),
                                                         KitUtils.isBrandedApp());

                MinistryOneService.messagesApi.registerDevice(registerFirebaseTokenRequest)
                        .enqueue(new Callback<BaseResponse<JsonElement>>() {
                            @Override
                            public void onResponse(
                                    @NonNull Call<BaseResponse<JsonElement>> call,
                                    @NonNull Response<BaseResponse<JsonElement>> response) {

                                // A non-null body counts as success: the token is marked
                                // registered and the messages since-time is set to 30 days before
                                // now, that is 30 × 86,400,000 = 2,592,000,000 ms subtracted from
                                // the current time.
                                if (response.body() != null) {

                                    KitUtils.registeredFCM(SplashActivity.this, true);

                                    String sinceTime = KitUtils.getEndPointUTCDate(
                                            System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30));
                                    KitUtils.saveSinceTime(SplashActivity.this, sinceTime);
                                }

                                // launchApp runs whether or not registration succeeded, so a
                                // push-token problem does not hold up startup.
                                launchApp();

                            }

                            @Override
                            public void onFailure(
                                    @NonNull Call<BaseResponse<JsonElement>> call,
                                    @NonNull Throwable t) {

                                launchApp();
                            }
                        });
            } else {

                launchApp();
            }
        }
    }

    private void launchApp() {

        // The starting intent is the same in every case; the messages flag and message id are
        // stored through NavigationUtil rather than added to this intent.
        Intent intent = NavigationUtil.getStartingMenuIntent(SplashActivity.this);

        if (passedIntentClass != null) {

            NavigationUtil.setNavigateToMessages(SplashActivity.this, true);

            // MESSAGE_ID_ARG is read from the original launch intent and forwarded only together
            // with the messages flag.
            if (getIntent().hasExtra("MESSAGE_ID_ARG")) {

                NavigationUtil.setMessageId(SplashActivity.this, getIntent().getStringExtra(
                        "MESSAGE_ID_ARG"));
            }
        }

        // Stream status checking starts just before the first app screen opens.
        StreamStatusChecker.INSTANCE.start();

        startActivity(intent);
    }

    private void handleNoModulesForConfig() {

        // The only button is OK, which finishes this activity; touches outside the dialog do not
        // dismiss it.
        new MaterialDialog.Builder(this)
                .backgroundColorRes(android.R.color.white)
                .titleColorRes(android.R.color.darker_gray)
                .contentColorRes(android.R.color.black)
                .title(R.string.demo_no_modules_for_preview_code_title)
                .content(R.string.demo_no_modules_for_preview_code_body)
                .positiveText(R.string.ok_button)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        finish();
                    }
                })
                .canceledOnTouchOutside(false)
                .show();
    }

    private void updateAndroidSecurityProvider() {

        // Google Play services installs an up-to-date security provider if needed. A repairable
        // failure shows the Play services error dialog and returns, while an unavailable service
        // is only logged; in both cases the launch carries on.
        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException e) {

            // Indicates that Google Play services is out of date, disabled, etc.

            // Prompt the user to install/update/enable Google Play services.
            GooglePlayServicesUtil
                    .showErrorDialogFragment(e.getConnectionStatusCode(), this, null, 0, null);

            return;

        } catch (GooglePlayServicesNotAvailableException e) {

            // Indicates a non-recoverable error, inform the user and give up.
            Log.e("SecurityException", "Google Play Services not available.");
        }
    }
}
