package mb.android.kits.sccrm.di;

import android.app.Application;

import mb.android.kits.sccrm.SimpleChurchApplication;

/**
 * The SCCRM kit's start, called from the app's Application.onCreate. It lives in Java because the
 * generated DaggerSccrmNetComponent does not exist yet when the Kotlin sources are compiled.
 */
public final class SccrmInjection {
    private SccrmInjection() {
    }

    public static void init(Application app) {
        SccrmNetComponent component = DaggerSccrmNetComponent.builder()
                .sccrmNetModule(new SccrmNetModule(app))
                .build();
        SimpleChurchApplication.INSTANCE.init(app, component);
    }
}
