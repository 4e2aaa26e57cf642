package mb.android.kits.sccrm.di;

import com.squareup.moshi.Moshi;

import javax.inject.Singleton;

import dagger.Component;
import mb.android.kits.sccrm.service.QrCodeService;
import mb.android.kits.sccrm.session.OrganizationWorkManager;
import mb.android.kits.sccrm.session.ProfileWorkManager;
import retrofit2.Retrofit;

/**
 * SimpleChurchApplication.getNetComponent(): fills the @Inject members of the kit's classes below,
 * and hands out the kit's Retrofit and Moshi. SimpleChurchService is a Kotlin object, which Dagger
 * does not inject: SimpleChurchApplication applies the Retrofit with its committed MembersInjector.
 */
@Singleton
@Component(modules = SccrmNetModule.class)
public interface SccrmNetComponent {
    void inject(QrCodeService service);

    void inject(OrganizationWorkManager worker);

    void inject(ProfileWorkManager worker);

    Retrofit retrofit();

    Moshi moshi();
}
