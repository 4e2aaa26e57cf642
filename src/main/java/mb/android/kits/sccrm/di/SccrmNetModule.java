package mb.android.kits.sccrm.di;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.norrevex.fmskit.network.StubsUrl;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import mb.android.kits.sccrm.network.moshi.CoerceAutocheckinJsonToStringAdapter;
import mb.android.kits.sccrm.network.moshi.CoerceBooleanAdapter;
import mb.android.kits.sccrm.network.moshi.CoerceDoubleAdapter;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The SCCRM kit's graph: the Application, connectivity, and the HTTP stack of SimpleChurchService.
 */
@Module
public class SccrmNetModule {
    /**
     * The host until SimpleChurchApplication.newHostDomain names the church's SCCRM domain; the
     * .invalid top-level domain never resolves, so requests made before that fail.
     */
    static final String NO_HOST_BASE_URL = "https://sccrm.invalid/";

    private final Application application;

    public SccrmNetModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return application;
    }

    @Provides
    @Singleton
    ConnectivityManager provideConnectivityManager(Application application) {
        return (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Provides
    ConnectivityChecker provideConnectivityChecker(ConnectivityManager connectivityManager) {
        return new ConnectivityChecker(connectivityManager);
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient() {
        return StubsUrl.apply(new OkHttpClient.Builder()).build();
    }

    /**
     * The kit's coercing adapters come before the reflective Kotlin factory, so their qualified
     * types are read by them.
     */
    @Provides
    @Singleton
    Moshi provideMoshi() {
        return new Moshi.Builder()
                .add(new CoerceBooleanAdapter())
                .add(new CoerceDoubleAdapter())
                .add(new CoerceAutocheckinJsonToStringAdapter())
                .add(new KotlinJsonAdapterFactory())
                .build();
    }

    /**
     * Scalars first, so String bodies (the meta JSON) arrive as raw text; everything else goes
     * through Moshi. Callbacks run on the main thread, as Retrofit does by itself only on a device
     * (not on a JVM such as Robolectric's), since callers update LiveData and views from them.
     */
    @Provides
    @Singleton
    Retrofit provideRetrofit(OkHttpClient okHttpClient, Moshi moshi) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .callbackExecutor(mainThread::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .client(okHttpClient)
                .baseUrl(NO_HOST_BASE_URL)
                .build();
    }
}
