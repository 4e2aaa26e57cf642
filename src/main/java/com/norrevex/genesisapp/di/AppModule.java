/*
 * Supplies Dagger with the Application passed to the constructor and an OkHttpClient built once
 * per component, both @Singleton scoped.
 */
package com.norrevex.genesisapp.di;

import android.app.Application;

import com.norrevex.fmskit.network.StubsUrl;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The app's graph: the Application and the one OkHttp client every Retrofit instance shares.
 */
@Module
public class AppModule {
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return application;
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE keeps the interceptor in the chain but logs nothing.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        // StubsUrl.apply receives the fresh builder before the logging interceptor and the
        // 30-second connect and read timeouts are added.
        return StubsUrl.apply(new OkHttpClient.Builder())
                .addInterceptor(logging)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }
}
