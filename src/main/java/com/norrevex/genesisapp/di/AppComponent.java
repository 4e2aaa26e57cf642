/*
 * Dagger builds this component from AppModule. Each injectApp overload fills one target's @Inject
 * members, and @Singleton scoping means the targets get the same OkHttpClient and Application
 * instances.
 */
package com.norrevex.genesisapp.di;

import com.norrevex.genesisapp.services.RetrofitInstances;
import com.norrevex.genesisapp.shared.Features;
import com.norrevex.genesisapp.shared.SplashActivity;
import com.norrevex.genesisapp.unity.UnityWebviewFragment;

import javax.inject.Singleton;

import dagger.Component;

/**
 * GenesisAppApplication.getNetComponent(): fills the @Inject fields of the classes below.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
    void injectApp(SplashActivity activity);

    void injectApp(Features features);

    void injectApp(RetrofitInstances.OkHttpClientProvider provider);

    void injectApp(UnityWebviewFragment fragment);
}
