package mb.android.kits.sccrm.di;

import com.squareup.moshi.Moshi;

import javax.inject.Singleton;

import dagger.Component;
import mb.android.kits.sccrm.checkin.viewModels.CheckInFamilyViewModel;
import mb.android.kits.sccrm.checkin.viewModels.StationCheckInViewModel;
import mb.android.kits.sccrm.directory.viewModels.EditPersonViewModel;
import mb.android.kits.sccrm.directory.viewModels.SignUpViewModel;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import mb.android.kits.sccrm.service.QrCodeService;
import mb.android.kits.sccrm.session.OrganizationWorkManager;
import mb.android.kits.sccrm.session.ProfileWorkManager;
import mb.android.kits.sccrm.signin.viewModels.FindUserByContactMethodViewModel;
import mb.android.kits.sccrm.signin.viewModels.SigninWithCredentialsViewModel;
import retrofit2.Retrofit;

/**
 * SimpleChurchApplication.getNetComponent(): fills the @Inject members of the kit's classes below,
 * and hands out the kit's Retrofit, Moshi and connectivity checks. SimpleChurchService is a Kotlin
 * object, which Dagger does not inject: SimpleChurchApplication applies the Retrofit with its
 * committed MembersInjector.
 */
@Singleton
@Component(modules = SccrmNetModule.class)
public interface SccrmNetComponent {
    void inject(QrCodeService service);

    void inject(OrganizationWorkManager worker);

    void inject(ProfileWorkManager worker);

    void inject(FindUserByContactMethodViewModel viewModel);

    void inject(SigninWithCredentialsViewModel viewModel);

    void inject(SignUpViewModel viewModel);

    void inject(EditPersonViewModel viewModel);

    void inject(StationCheckInViewModel viewModel);

    void inject(CheckInFamilyViewModel viewModel);

    Retrofit retrofit();

    Moshi moshi();

    ConnectivityChecker connectivityChecker();
}
