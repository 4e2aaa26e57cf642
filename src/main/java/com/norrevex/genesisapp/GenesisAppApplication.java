package com.norrevex.genesisapp;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norrevex.FmsApplication;
import com.norrevex.fmskit.interfaces.KitSignInListener;
import com.norrevex.genesisapp.di.AppComponent;
import com.norrevex.genesisapp.di.AppModule;
import com.norrevex.genesisapp.di.DaggerAppComponent;
import com.norrevex.genesisapp.helpers.Constants;
import com.norrevex.genesisapp.helpers.Logging;
import com.norrevex.genesisapp.helpers.PicassoManager;
import com.norrevex.genesisapp.models.Config;
import com.norrevex.genesisapp.models.ConfigKt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import mb.android.kits.kmm.shared.config.ConfigHelper;
import mb.android.kits.kmm.shared.config.ProjectConfig;
import mb.android.kits.ministryid.di.MinistryIdInjection;
import mb.android.kits.sccrm.di.SccrmInjection;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * The app's Application: builds the injection graphs of the app and its kits, and holds what the
 * whole process shares (preferences, Firebase analytics, a coroutine scope, the sign-in target).
 */
public class GenesisAppApplication extends FmsApplication {
    private static final String PREFS_FILE = "com.norrevex.genesisapp.prefs";
    private static GenesisAppApplication instance;
    private static final SignInListener signInListener = new SignInListener();
    private AppComponent netComponent;
    private FirebaseAnalytics firebaseAnalytics;
    private final CoroutineScope appScope =
            CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        netComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        SccrmInjection.init(this);
        MinistryIdInjection.init(this);
        setAppearanceHolder(Config.INSTANCE.getFmsAppearanceHolder());
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        try {
            PicassoManager.INSTANCE.initialize();
        } catch (IllegalStateException alreadySet) {
            // A host that creates the application again in the same process (Robolectric, once
            // per test) keeps the Picasso set up the first time.
        }
        if (!ConfigKt.hasSavedProjectConfig()) storeBundledConfig();
    }

    /**
     * A first start has no stored config yet: the app starts from the one it ships with
     * (assets/appconfig.json), until SplashActivity fetches the church's current one.
     */
    private void storeBundledConfig() {
        try (InputStream in = getAssets().open(Constants.bundledAppConfigFileName)) {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) raw.write(buffer, 0, n);
            ProjectConfig config = new ConfigHelper().getConfig(raw.toString("UTF-8"));
            if (config != null) ConfigKt.store(config);
        } catch (IOException e) {
            Logging.logException(e);
        }
    }

    public static GenesisAppApplication getInstance() {
        return instance;
    }

    public static SignInListener getSignInListener() {
        return signInListener;
    }

    public AppComponent getNetComponent() {
        return netComponent;
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    public CoroutineScope getAppScope() {
        return appScope;
    }

    public SharedPreferences prefs() {
        return getSharedPreferences(PREFS_FILE, MODE_PRIVATE);
    }

    public SharedPreferences.Editor prefsEditor() {
        return prefs().edit();
    }

    /**
     * Keeps the most recently created screen, weakly, as the one the kits ask to sign in.
     */
    public static class SignInListener implements KitSignInListener {
        private WeakReference<Activity> activity = new WeakReference<>(null);

        public void setWeakReference(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }
    }
}
