/*
 * Provides a base activity that screens extend to get theming, toolbar setup, session syncing,
 * token refresh, sign-in, profile and check-in navigation, dialogs, toasts and error reporting.
 * onCreate picks theme resources from the configured appearance, builds a Volley request queue and
 * a progress dialog, and loads the user session. onStart records the activity in a static weak
 * reference and registers it with EventBus, while onResume re-syncs the session, refreshes one of
 * three tokens, closes the drawer, runs a once-per-process feature check and updates the Pendo
 * session. Session state is held in mSession and sccrmSettings, and several getters reload or sync
 * these before reading them. onDestroy cancels every queued request and stops the queue.
 */
package com.norrevex.genesisapp.shared;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mikepenz.materialdrawer.Drawer;
import com.norrevex.fmskit.interfaces.ErrorListener;
import com.norrevex.fmskit.interfaces.KitSignInListener;
import com.norrevex.fmskit.models.PaymentMethod;
import com.norrevex.fmskit.network.StubsUrl;
import com.norrevex.fmskit.utils.ErrorHandler;
import com.norrevex.genesisapp.GenesisAppApplication;
import com.norrevex.genesisapp.R;
import com.norrevex.genesisapp.analytics.NorreVexAnalytics;
import com.norrevex.genesisapp.api.giving.forms.FormsTokenResponse;
import com.norrevex.genesisapp.forms.FormActivity;
import com.norrevex.genesisapp.helpers.Constants;
import com.norrevex.genesisapp.helpers.KitUtils;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.helpers.NavigationUtil;
import com.norrevex.genesisapp.interfaces.IConfigurationProvider;
import com.norrevex.genesisapp.interfaces.IFragmentInteractionListener;
import com.norrevex.genesisapp.models.Appearance;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.ConfigKt;
import com.norrevex.genesisapp.models.Events;
import com.norrevex.genesisapp.navigation.GenesisNavigationActivity;
import com.norrevex.genesisapp.navigation.MenuHelper;
import com.norrevex.genesisapp.profile.ProfileActivity;
import com.norrevex.genesisapp.profile.SignInActivity;
import com.norrevex.genesisapp.profile.SignUpActivity;
import com.norrevex.genesisapp.sccrm.checkin.CheckInActivity;
import com.norrevex.genesisapp.sccrm.checkin.CheckInCompleteActivity;
import com.norrevex.genesisapp.sccrm.checkin.CheckInStationsActivity;
import com.norrevex.genesisapp.services.LoginService;
import com.norrevex.genesisapp.services.MinistryOneService;
import com.norrevex.genesisapp.services.UserSession;
import com.norrevex.genesisapp.services.handlers.ResponseHandler;
import com.norrevex.genesisapp.streaming.StreamingService;
import com.norrevex.genesisapp.unity.UnityLoginResponse;
import com.norrevex.genesisapp.unity.UnityWebviewActivity;
import com.norrevex.genesisapp.utils.CheckinNavigationUtil;
import com.norrevex.genesisapp.utils.PendoUtil;
import com.norrevex.genesisapp.utils.SignInNavigationUtil;
import com.norrevex.genesisapp.widgets.NotificationPopover;

import io.fabric.sdk.android.Fabric;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mb.android.kits.analytics.types.UserAnalytics;
import mb.android.kits.sccrm.coreDb.CoreDatabase;
import mb.android.kits.sccrm.session.entities.SccrmSettings;
import mb.android.kits.sccrm.signin.Logout;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Callback;
import retrofit2.Response;

import sdk.pendo.io.Pendo;

/**
 * Implements the configuration-provider, fragment-interaction and error-listener interfaces, so
 * that hosted fragments and the kit can reach session data, tokens, dialogs, toasts and sign-in
 * navigation through whichever subclass is hosting them.
 */
public class GenesisBaseActivity extends AppCompatActivity implements AppCompatCallback, IConfigurationProvider,
        IFragmentInteractionListener, ErrorListener, Serializable {

    public final int REQUEST_ACCESS_CAMERA = 254;
    public static final int REQUEST_PICTURE = 903;
    /**
     * Points at the activity that most recently ran onStart. The reference is weak, so holding it
     * does not keep a finished activity in memory.
     */
    public static WeakReference<Activity> currentActivityReference;
    /**
     * Taken from the runtime class, so log lines carry the subclass name and not this base class.
     */
    protected final String TAG = getClass().getSimpleName();
    public Toolbar toolbar;
    public SccrmSettings sccrmSettings;
    protected int actionRefreshDrawableId;
    protected RequestQueue mRequestQueue;
    protected Drawable profileIcon;
    protected String userToken;
    protected int themeId;
    protected UserSession mSession;
    protected UnityLoginResponse mUnityLoginResponse;
    protected Drawable upArrow;
    /**
     * Read once when the activity is constructed; toolbar, dialog and icon colours all come from
     * this one snapshot.
     */
    private final Appearance appearance = Config.INSTANCE.getAppearance();
    private static final String PRIVACY_POLICY_URL = "https://www.app-vendor.example/privacy-policy/";
    public boolean activityResultCalled = false;
    /**
     * The request codes 18 to 21 are passed to startActivityForResult. The result codes are
     * compared against resultCode in onActivityResult. startSignUpActivityResultCode and
     * signInActivityRequestCode are both 19, but one is compared as a result and the other as a
     * request, so they never clash.
     */
    protected final int checkInRequestCode = 18;
    protected final int signInActivityRequestCode = 19;
    protected final int signUpActivityRequestCode = 20;
    protected final int showProfileActivityRequestCode = 21;
    protected final int startSignUpActivityResultCode = 19;
    protected final int logoutResultCode = 22;
    protected final int exitProfileViewResultCode = 23;
    protected final int checkInResultCode = 24;
    // This flag is used, so we can check the features only one time per application load
    private static boolean gotFeatures = false;
    protected MaterialDialog progressDialog;
    protected AppCompatDelegate delegate;
    FirebaseAnalytics analytics;
    /**
     * Stays null until a subclass calls setDrawer, and forseCloseDrawer checks for that null.
     */
    private Drawer mDrawer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Points the shared ErrorHandler at this activity, so errors it reports arrive in onError
        // below.
        ErrorHandler.getInstance().setListener(this);
        GenesisAppApplication application = (GenesisAppApplication) getApplication();
        GenesisAppApplication.getSignInListener().setWeakReference(this);
        analytics = application.getFirebaseAnalytics();
        // Each activity owns its own queue, built on a HurlStack that passes every URL through
        // StubsUrl.urlRewriter(). onDestroy cancels and stops this queue.
        mRequestQueue = Volley.newRequestQueue(this, new HurlStack(StubsUrl.urlRewriter()));


        getIntent().getExtras();
        // Fills sccrmSettings and mSession early, so the sccrm and login checks made later in this
        // activity read loaded state.
        syncSession();

        // A light theme uses dark-tinted back and refresh icons with AppThemeLight, and a dark
        // theme uses the light variants with AppThemeDark. Subclasses read upArrow and
        // actionRefreshDrawableId later.
        if (Config.INSTANCE.getAppearance().isLightTheme()) {
            upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_dark);
            themeId = R.style.AppThemeLight;
            actionRefreshDrawableId = R.drawable.ic_action_refresh_dark;
            profileIcon = ContextCompat.getDrawable(this, R.drawable.account_icon_selected);
        } else {
            upArrow = getDrawable(R.drawable.ic_arrow_back_light);
            themeId = R.style.AppThemeDark;
            actionRefreshDrawableId = R.drawable.ic_action_refresh;
            profileIcon = getDrawable(R.drawable.account_icon);
        }

        // SRC_ATOP keeps the icon's alpha shape and replaces its colour with the primary text
        // colour.
        profileIcon.setColorFilter(appearance.getPrimaryTextColor(), PorterDuff.Mode.SRC_ATOP);
        // The theme is skipped when the runtime class is ProfileActivity, SignInActivity or
        // SignUpActivity, or a superclass of any of them, so those screens keep the theme they
        // already have.
        if (!getClass().isAssignableFrom(ProfileActivity.class) && !getClass().isAssignableFrom(SignInActivity.class)
                && !getClass().isAssignableFrom(SignUpActivity.class)) setTheme(themeId);

        // Built once and reused by showProgressDialog and dismissProgressDialog. It is
        // indeterminate and cannot be dismissed by tapping outside it.
        this.progressDialog = new MaterialDialog.Builder(this)
                .backgroundColor(appearance.getBackgroundColorForSecondaryButton())
                .buttonRippleColor(appearance.getAccentColor())
                .contentColor(appearance.getPrimaryTextColor())
                .content(R.string.loading)
                .widgetColor(appearance.getAccentColor())
                .progress(true, 0)
                .progressIndeterminateStyle(true)
                .canceledOnTouchOutside(false)
                .build();

        // Replaces the session set by syncSession with one loaded from storage. userToken is read
        // only here, so getUserToken returns the value from creation time.
        mSession = UserSession.load(this);
        userToken = ConfigKt.getAuthTokenForFMS();
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }


    public UserSession getSession() {
        return mSession;
    }


    /**
     * Reloads sccrmSettings as a side effect, which isUserInDirectory needs before it can return
     * true.
     */
    public boolean keepPeople() {
        sccrmSettings = SccrmSettings.Companion.load(this);

        return MenuHelper.INSTANCE.shouldShowPeopleModule();
    }



    /**
     * True if either the standard session or the sccrm settings report a login. The sccrm path
     * also saves user analytics.
     */
    protected boolean isLoggedIn() {
        if (mSession.isLoggedIn())
            return true;

        return sccrmIsLoggedIn();
    }


    /**
     * Returns false while sccrmSettings is null, whatever the menu helper would say.
     */
    protected boolean isUserInDirectory() {
        if (sccrmSettings != null) {
            return MenuHelper.INSTANCE.shouldShowDirectory();
        } else
            return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        syncSession();

        // FormActivity screens skip the token refresh on resume.
        if (!(this instanceof FormActivity)) {
            refreshEtToken();
        }

        forseCloseDrawer();

        checkFeatures();

        pendoSession();
    }

    private void checkFeatures(){
        // The static flag is set right after the check is started, whether or not it succeeds, so
        // only one attempt is made per process.
        if(!gotFeatures){
            String orgId = Config.INSTANCE.getProjectConfig().getSettings().getApp().getOrganizationId();
            Features features = new Features(orgId);
            features.checkFeaturesWeb();
            gotFeatures = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart, so the reference follows the activity the user most recently brought
        // forward.
        currentActivityReference = new WeakReference<Activity>(this);
        // Runs on every start, so a session token that expired while the activity was in the
        // background is dealt with before it is used again.
        mSession.ensureSessionTokenIsValid();
        // EventBus throws if a subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering when stopped means notification popovers appear only over a started
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it builds and shows a popover view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationReceived(Events.NotificationReceived notification) {
        NotificationPopover popover;
        popover = new NotificationPopover(this,
                null,
                notification.getPopupView(),
                notification.getMessageId(),
                notification.getNotificationId(),
                notification.getCheckIn());
        popover.show();
    }


    @Override
    public void onDestroy(){
        super.onDestroy();

        // Compares identity, since another activity may already have replaced the reference. Only
        // the owner clears it.
        if(currentActivityReference.get() == this)
        {
            currentActivityReference.clear();
        }

        dismissProgressDialog();
        // The filter accepts every request, so all pending requests of this activity are cancelled
        // and Volley delivers no callbacks for them. The queue's dispatchers are stopped after
        // that.
        mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        mRequestQueue.stop();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logging.logSaveStateEvent(TAG);
        super.onSaveInstanceState(outState);
    }


    protected void setDrawer(Drawer drawer) {
        mDrawer = drawer;
    }


    protected void forseCloseDrawer() {
        // Does nothing when no drawer has been set or the drawer is already closed.
        if (mDrawer != null && mDrawer.isDrawerOpen()) {
            mDrawer.closeDrawer();
        }
    }

    /**
     * Logs the screen locally, then, when analytics is available, sets the Firebase screen with
     * the subclass name as the class override. It also logs a "view_item" event carrying the
     * organisation id.
     */
    protected void trackScreenView(String name) {
        Logging.logScreen(name);
        final String ga = "TRACKING-GA";
        Log.d(ga, name);
        if (analytics != null) {
            analytics.setCurrentScreen(this, name, getClass().getSimpleName());

            Bundle bundle = new Bundle();
            bundle.putString("orgId", Config.INSTANCE.getProjectConfig().getSettings().getApp().getOrganizationId());
            analytics.logEvent("view_item", bundle);
        }
    }



    /**
     * The overloads chain together: the default toolbar colour comes from the appearance, and the
     * title is shown by default.
     */
    protected void setupToolbarWithTitle(String title, boolean homeAsUpEnabled) {
        setupToolbarWithTitle(title, homeAsUpEnabled, appearance.getToolbarBackgroundColor());
    }


    protected void setupToolbarWithTitle(String title, boolean homeAsUpEnabled, int backgroundColor) {
        setupToolbarWithTitle(title, homeAsUpEnabled, backgroundColor, true);
    }


    protected void setupToolbarWithTitle(String title, boolean homeAsUpEnabled, int backgroundColor, boolean displayTitle) {
        // The layout must contain a view with id customToolbar. findViewById returns null
        // otherwise, and the next line would then throw.
        toolbar = findViewById(R.id.customToolbar);
        toolbar.setBackgroundColor(backgroundColor);
        toolbar.setTitleTextColor(appearance.getPrimaryTextColor());
        toolbar.setElevation(4);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(homeAsUpEnabled);
            actionBar.setDisplayHomeAsUpEnabled(homeAsUpEnabled);
            if (homeAsUpEnabled)
                actionBar.setHomeAsUpIndicator(upArrow);
            actionBar.setTitle(title);
        }
        // Only hides the title; passing true leaves the action bar's current title setting as it
        // is.
        if(!displayTitle){
            actionBar.setDisplayShowTitleEnabled(displayTitle);
        }
    }


    public boolean sccrmActive() {
        // sccrm mode is on whenever the configured sccrm subdomain is non-blank.
        return !KitUtils.isNullOrEmptyOrWhitespace((Config.INSTANCE.getProjectConfig().getSettings().getApp().getSccrmSubdomain()));
    }


    public boolean unityActive() {
        return Config.INSTANCE.getProjectConfig().getSettings().getApp().getUnity();
    }


    public boolean unityLoggedIn() {
        // Requires both the configuration flag and a stored unity token.
        return unityActive() && mSession.unityToken != null;
    }


    public boolean sccrmIsLoggedIn() {
        boolean result = sccrmSettings != null && sccrmSettings.isLoggedIn();
        // Saves user analytics with the current sccrm user id each time the check passes, not only
        // on the first login.
        if (result) {
            NorreVexAnalytics.Companion.saveUserAnalytics(String.valueOf(sccrmSettings.getCurrentUserUID()), null);
        }
        return result;
    }


    /**
     * Reloads both session stores and validates the token. It is called after each successful
     * token refresh, sign-in and sign-up.
     */
    public void syncSession() {
        sccrmSettings = SccrmSettings.Companion.load(this);
        mSession = UserSession.sync(this);
        mSession.ensureSessionTokenIsValid();
    }


    protected void performLoginBySccrm() {
        // Nothing happens without sccrm or without a stored sccrm session id.
        if (!sccrmActive()) return;

        SccrmSettings sccrmSettings = SccrmSettings.Companion.load(this);
        if (sccrmSettings.getSessionID() == null)
            return;

        // The static flag is set before the request is sent, so it is already true while the login
        // is still in flight.
        GenesisNavigationActivity.PERFORMED_LAUNCH_LOGIN = true;
        LoginService.load(this).loginBySccrmSession(Config.INSTANCE.getProjectConfig().getSettings().getApp().getFmsClientId(),
                sccrmSettings.getSessionID(), Config.INSTANCE.getProjectConfig().getSettings().getApp().getEtChurchId(), new ResponseHandler<Boolean>() {
                    @Override
                    public void onSuccess(Boolean authenticatedResponse) {
                        // A false result means the sccrm session was rejected. The user is logged
                        // out, Pendo is moved to the anonymous visitor and the activity finishes.
                        // Request and response failures are ignored.
                        if (!authenticatedResponse) {
                            logout();
                            pendoSession();
                            finish();
                        } else {
                            pendoSession();
                        }
                    }


                    @Override
                    public void onRequestFailure(Call call, Exception e) {
                    }


                    @Override
                    public void onResponseFailure(String message, Exception e) {
                    }
                }, mRequestQueue);
    }


    private void refreshEtToken() {

        // At most one refresh runs per resume, in this order of priority. For example, a user
        // logged in to both the standard session and sccrm gets only authETToken.
        if (unityLoggedIn() && mSession.unityGivingToken != null) {
            authUnityFormsToken();
        } else if (mSession.isLoggedIn()) {
            authETToken();
        } else if (sccrmIsLoggedIn()) {
            authSccrmToken();
        }
    }


    protected void authUnityFormsToken() {
        MinistryOneService.INSTANCE.getGiving().tokenForFmsEnqueue(new Callback<FormsTokenResponse>() {
            @Override
            public void onResponse(retrofit2.Call<FormsTokenResponse> call, Response<FormsTokenResponse> response) {
                // Only a successful response re-syncs the session; failures are ignored.
                if (response.isSuccessful()) {
                    syncSession();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<FormsTokenResponse> call, Throwable t) {

            }
        });
    }

    protected void authETToken() {
        ResponseHandler<Boolean> etAuthCompletedHandler = new ResponseHandler<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                // Re-syncs only when the service reports success, so mSession reflects the state
                // after the call.
                if (success) {
                    Log.d(TAG, "onSuccess: authETCompletedWithSuccess");
                    syncSession();
                }
            }


            @Override
            public void onRequestFailure(Call call, Exception e) {
            }


            @Override
            public void onResponseFailure(String message, Exception e) {
            }
        };
        LoginService.load(this)
                .getETAuthTokenForGivingUser(Config.INSTANCE.getProjectConfig().getSettings().getApp().getFmsClientId(), etAuthCompletedHandler, mRequestQueue);
    }


    protected void authSccrmToken() {
        ResponseHandler<Boolean> authSccrmCompletedHandler = new ResponseHandler<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                if (success) {
                    Log.d(TAG, "onSuccess: authSCCRMCompletedWithSuccess");
                    syncSession();
                }
            }


            @Override
            public void onRequestFailure(Call call, Exception e) {
            }


            @Override
            public void onResponseFailure(String message, Exception e) {
            }
        };
        // getSccrmSessionId dereferences sccrmSettings. This path is reached only after
        // sccrmIsLoggedIn found it non-null.
        LoginService.load(this)
                .getETAuthTokenForSccrmUser(Config.INSTANCE.getProjectConfig().getSettings().getApp().getFmsClientId(), getSccrmSessionId(), authSccrmCompletedHandler, mRequestQueue);
    }


    public void handleAuthenticatedResponse(boolean invalidSession) {
        // A valid session needs no action. An invalid one logs out, finishes this screen, then
        // opens sign-in flagged as coming from a form, and shows a long toast.
        if (invalidSession) {
            logout();
            finish();

            showSignInView(false, true);
            showToastWithMessage("Invalid session, please log back in.", Toast.LENGTH_LONG);
        }
    }


    protected void logout() {
        UserAnalytics.Companion.delete();
        // The unity check reads mSession.unityToken, so it runs before mSession.logout.
        if (unityLoggedIn()) {
            MinistryOneService.INSTANCE.getGiving().logout();
        }
        if (mSession != null) {
            if (mSession.unityToken != null) {
                MinistryOneService.INSTANCE.unityLogout();
            }
            mSession.logout(this);
        }

        if (sccrmSettings != null) {
            new Logout().logout(this);
            sccrmSettings = sccrmSettings.load(this);
            // Room rejects clearAllTables on the main thread, so the wipe runs on a background
            // thread. Each logout creates a new single-thread executor for it, shut down once the
            // wipe has run.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            // The wipe is queued on the background thread while the main thread continues. Callers
            // should not assume the database is already empty when logout returns.
            executor.execute(() -> CoreDatabase.Companion.getDatabase(this).clearAllTables());
            executor.shutdown();
        }
    }


    @Override
    public void showSignInView(boolean clickedCheckin, boolean clickedForm) {
        // Records where sign-in was started from, so later screens can tell a check-in or form
        // origin.
        CheckinNavigationUtil.INSTANCE.setLoginFromCheckin(clickedCheckin);
        SignInNavigationUtil.INSTANCE.setLoginFromForm(clickedForm);
        StreamingService.showingProfile = true;
        UserSession.load(this);
        // Unity projects sign in through a web view started without a request code, so
        // onActivityResult does not see that login.
        if (unityActive()) {
            UnityWebviewActivity.start(this, UnityWebviewActivity.Screen.login, null);
        } else {
            Intent intent;

            // sccrm projects use the sccrm sign-in screen, and other projects use the standard
            // SignInActivity.
            if (sccrmActive()) {
                intent = new Intent(this, com.norrevex.genesisapp.sccrm.signin.SignInActivity.class);
            } else {
                intent = new Intent(this, SignInActivity.class);

            }

            // NO_HISTORY removes the sign-in screen from the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivityForResult(intent, signInActivityRequestCode);
        }
    }

    protected void showSignUpView() {
        StreamingService.showingProfile = true;
        Intent signUpIntent = new Intent(this, SignUpActivity.class);
        signUpIntent.putExtra(Constants.argIsSignUpView, true);
        // The outcome arrives in onActivityResult under signUpActivityRequestCode.
        startActivityForResult(signUpIntent, signUpActivityRequestCode);
    }


    public void showProfileView() {
        StreamingService.showingProfile = true;
        Intent intent = new Intent(this, ProfileActivity.class);
        startActivityForResult(intent, showProfileActivityRequestCode);
    }

    public void startCheckIn(Boolean isOverride) {
        Intent intent = new Intent(this, CheckInStationsActivity.class);
        // The override flag is passed through to the stations screen unchanged.
        intent.putExtra(Constants.override, isOverride);
        startActivityForResult(intent, checkInRequestCode);
    }


    protected void showCheckInNotActive() {
        Intent checkInIntent = new Intent(this, CheckInActivity.class);
        startActivityForResult(checkInIntent, checkInRequestCode);
    }


    protected void showCheckInComplete() {
        Intent checkInIntent = new Intent(this, CheckInCompleteActivity.class);
        startActivityForResult(checkInIntent, checkInRequestCode);
        // The current screen is finished right after launching, so going back from the completion
        // screen skips it.
        finish();
    }


    public void showDialog(String title, String message, MaterialDialog.SingleButtonCallback okCallback) {
        showDialog(title, message, okCallback, null);
    }


    public void showDialog(String title, String message, MaterialDialog.SingleButtonCallback okCallback, MaterialDialog.SingleButtonCallback cancelCallback) {
        // Both callbacks are optional, and the button labels are fixed English text. Any exception
        // from building or showing the dialog is swallowed, so a dialog requested from an activity
        // whose window is gone simply does not appear.
        try {
            MaterialDialog.Builder alert = new MaterialDialog.Builder(this)
                    .title(title)
                    .negativeText("Cancel")
                    .positiveText("OK")
                    .content(message);
            if (okCallback != null)
                alert = alert.onPositive(okCallback);
            if (cancelCallback != null)
                alert = alert.onNegative(cancelCallback);
            alert.show();
        } catch (Exception e) {
        }
    }


    @Override
    public void hideSoftKeyboard() {
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hiding the keyboard needs the focused view's window token, so nothing happens when no
        // view has focus.
        if (mgr != null && getCurrentFocus() != null)
            mgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home or up button finishes the activity, and the item is still passed to super
            // afterwards.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public ActionMode onWindowStartingSupportActionMode(ActionMode.Callback callback) {
        // Returning null lets the system present a requested support action mode itself.
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // activityResultCalled tells subclasses that the base class acted on the result. Request
        // codes not listed here go to super.
        switch (requestCode) {
            case signInActivityRequestCode:
                if (resultCode == RESULT_OK) {
                    syncSession();
                    activityResultCalled = true;
                } else if (resultCode == startSignUpActivityResultCode) {
                    showSignUpView();
                    activityResultCalled = true;
                }
                break;
            case signUpActivityRequestCode:
                if (resultCode == RESULT_OK) {
                    syncSession();
                    activityResultCalled = true;
                }
            case showProfileActivityRequestCode:
                // A profile screen returning logoutResultCode (22) triggers a full logout.
                if (resultCode == logoutResultCode) {
                    logout();
                    activityResultCalled = true;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }


    @Override
    public void setSignInListener(KitSignInListener listener) {
    }


    /**
     * The default only logs an error, and subclasses are expected to override it.
     */
    protected void reloadData() {
        Log.e(TAG, this.getClass().getName() + " must implement void reloadData()!");
    }


    protected void showPrivacyWebView() {
        // Opens the in-app web screen with the privacy title and the fixed privacy policy address.
        Intent intent = new Intent(this, GenesisWebActivity.class);
        intent.putExtra(Constants.titleParam, getString(R.string.title_privacy));
        intent.putExtra(Constants.urlParam, PRIVACY_POLICY_URL);
        startActivity(intent);
    }


    @Override
    public void dismissProgressDialog() {
        // Dismisses only when the dialog exists and is showing, so repeated calls are harmless.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void showProgressDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.show();
        }
    }

    @Override
    public void showToastWithMessage(int resourceId) {
        showToastWithMessage(resourceId, Toast.LENGTH_SHORT);
    }

    @Override
    public void showToastWithMessage(int resourceId, int length) {
        Toast.makeText(this, resourceId, length).show();
    }

    @Override
    public void showToastWithMessage(String message) {
        showToastWithMessage(message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showToastWithMessage(String message, int length) {
        // Toast.makeText throws a RuntimeException on a thread without a Looper. That case is
        // caught here.
        try {
            Toast.makeText(this, message, length).show();
        } catch (RuntimeException e) {
            // If the toast cannot be shown, only log the message
            Log.e(TAG, "showToastWithMessage: " + e.getMessage());
        }
    }

    @Override
    public void shareMessage(String message) {
        // Sends plain text through ACTION_SEND without wrapping it in a chooser.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    @Override
    public String getUserToken() {
        return userToken;
    }

    @Override
    public String getSessionToken() {
        // Reloads from storage when the in-memory token is null, and returns an empty string
        // rather than null when there is still no token.
        if (mSession.sessionToken == null)
            mSession = UserSession.load(this);
        return (mSession.sessionToken == null) ? "" : mSession.sessionToken;
    }


    @Override
    public String getSccrmSessionId() {
        // Requires sccrmSettings to be loaded, as syncSession does in onCreate and onResume; a
        // null value throws here.
        return sccrmSettings.getSessionID();
    }


    @Override
    public String getEtToken() {
        return mSession.etToken;
    }


    @Override
    public List<PaymentMethod> getSavedPaymentDetails() {
        // Reloads the session before reading. Saved methods are returned for an sccrm user with a
        // non-blank session id or for a logged-in standard user; otherwise a new empty list is
        // returned.
        mSession = UserSession.load(this);

        if ((sccrmActive() && !KitUtils.isNullOrEmptyOrWhitespace(getSccrmSessionId())) || mSession.isLoggedIn()) {
            List<PaymentMethod> paymentDetails = mSession.paymentMethods;
            return paymentDetails;
        }

        return new ArrayList<PaymentMethod>();
    }


    @Override
    public String getUserId_2() {
        String result = null;
        // In sccrm mode the id is the synced session's personID. Otherwise it is the user's pid,
        // or null when logged out.
        if (sccrmActive()) {
            result = String.valueOf(getUserSession().personID);
        } else {
            result = mSession.isLoggedIn() ? Long.toString(mSession.user.pid) : null;
        }
        return result;
    }


    @Override
    public String getOrganisationId() {
        // The configured church id is a long and is returned as its decimal string.
        return Long.toString(Config.INSTANCE.getProjectConfig().getSettings().getApp().getEtChurchId());
    }


    @Override
    public boolean hasLoggedInUser() {
        // In sccrm mode a non-blank session id counts as logged in. Otherwise the session is
        // synced first and then asked.
        if (sccrmActive()) {
            return !(KitUtils.isNullOrEmptyOrWhitespace(getSccrmSessionId()));
        } else {
            mSession = UserSession.sync(this);
            return mSession.isLoggedIn();
        }
    }


    @Override
    public void goBackToMenu(boolean isGoBackToMenu) {
        // Sets a static navigation flag that other screens read.
        NavigationUtil.GO_BACK_TO_MENU = isGoBackToMenu;
    }


    @Override
    public void goToSignIn(boolean clickedCheckin, boolean clickedForms) {
        showSignInView(clickedCheckin, clickedForms);
    }

    @Override
    public String getUserFirstName() {
        // Returns null when logged out or when the session holds no user.
        return mSession.isLoggedIn() && mSession.user != null ? mSession.user.getFirstName() : null;
    }


    @Override
    public String getUserLastName() {
        return mSession.isLoggedIn() && mSession.user != null ? mSession.user.lname : null;
    }


    @Override
    public String getUserName() {
        return mSession.username;
    }


    @Override
    public String getUserPassword() {
        return mSession.password;
    }


    @Override
    public String getFMSClientId() {
        return Config.INSTANCE.getProjectConfig().getSettings().getApp().getFmsClientId();
    }


    @Override
    public UserSession getUserSession() {
        // Each call replaces mSession with a freshly synced session before returning it.
        syncUserSession();
        return mSession;
    }


    @Override
    public void syncUserSession() {
        mSession = UserSession.sync(this);
    }

    @Override
    public void onError(Exception e) {
        // Logs locally first, then makes sure Crashlytics is running before any logging goes to
        // it.
        Log.e("Base Activity", e.getMessage(), e);
        // Log the user session first; if that fails,
        // still send the raw exception to Crashlytics
        if (!Fabric.isInitialized())
            Fabric.with(this, new Crashlytics());
        try {
            Logging.log(this.getUserSession());
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }

        Crashlytics.logException(e);
        // Record whether a token is present to help debug device / server communication
        try{
            Crashlytics.setString("token", this.getUserToken() != null ? "present" : "missing");
        }catch (Exception e2) {
            Crashlytics.logException(e2);
        }
    }


    /**
     * Works out the Pendo account and visitor ids from the current mode and login. For example, an
     * sccrm project with id 42 gives account "PE42"; its logged-in user 7 gives visitor "PE42-7",
     * and a logged-out user gives "PE42-Anonymous".
     */
    public void pendoSession() {
        String accountId;

        if (unityActive()) {
            accountId = Config.INSTANCE.getProjectConfig().getSettings().getApp().getUnityOrgId();
        } else if (sccrmActive()) {
            accountId = "PE" + Config.INSTANCE.getProjectConfig().getSettings().getApp().getSccrmId();
        } else {
            accountId = String.valueOf(Config.INSTANCE.getProjectConfig().getSettings().getApp().getEtChurchId());
        }

        String visitorId;
        if (unityLoggedIn()) {
            // Unity visitors use the unity user id, sccrm visitors combine the account and user
            // ids, and a non-zero personID is used as it is.
            visitorId = String.valueOf(getUserSession().user.unityUserId);
        } else if (sccrmIsLoggedIn()) {
            visitorId = accountId + "-" + sccrmSettings.getCurrentUserUID();
        } else if (getUserSession().personID != 0) {
            visitorId = Integer.toString(getUserSession().personID);
        } else {
            visitorId = accountId + "-Anonymous";
        }

        // The Pendo session is restarted only when either id has changed, so repeated resumes with
        // the same user keep one session.
        if (!Pendo.getVisitorId().equals(visitorId) || !Pendo.getAccountId().equals(accountId)) {
            Pendo.endSession();
            PendoUtil.INSTANCE.startPendoSession(visitorId, accountId, null, null);
        }
    }
}
