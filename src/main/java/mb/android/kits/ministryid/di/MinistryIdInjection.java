package mb.android.kits.ministryid.di;

import android.app.Application;

import mb.android.kits.ministryid.MinistryIdApplication;

/**
 * The Ministry ID kit's start, called from the app's Application.onCreate. It lives in Java because
 * the generated DaggerMinistryIdNetComponent does not exist yet when the Kotlin sources are
 * compiled.
 */
public final class MinistryIdInjection {
    private MinistryIdInjection() {
    }

    public static void init(Application app) {
        MinistryIdNetComponent component = DaggerMinistryIdNetComponent.builder()
                .appModule(new AppModule(app))
                .build();
        MinistryIdApplication.INSTANCE.init(app, component);
    }
}
