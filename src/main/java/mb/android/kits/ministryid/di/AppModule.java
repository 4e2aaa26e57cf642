package mb.android.kits.ministryid.di;

import android.app.Application;
import android.net.ConnectivityManager;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The app-level part of the kit's graph, included by NetModule: the Application, and connectivity
 * through NetModule's ConnectivityManager.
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
    ConnectivityChecker provideConnectivityChecker(ConnectivityManager connectivityManager) {
        return new ConnectivityChecker(connectivityManager);
    }
}
