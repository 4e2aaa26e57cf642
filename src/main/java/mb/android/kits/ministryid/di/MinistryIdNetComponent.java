package mb.android.kits.ministryid.di;

import javax.inject.Singleton;

import dagger.Component;
import mb.android.kits.ministryid.viewmodels.LinkUsingEmailAndPhoneViewModel;
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewModel;
import mb.android.kits.ministryid.viewmodels.SignUpViewModel;
import mb.android.kits.ministryid.viewmodels.ValidateCodeAnswerMinIdViewModel;
import mb.android.kits.ministryid.viewmodels.ValidationCodeQuestionMinIdViewModel;
import retrofit2.Retrofit;

/**
 * MinistryIdApplication.getNetComponent(): fills the @Inject members of the kit's view models, and
 * hands out the kit's Retrofit, which MinistryIdApi points at the church's host.
 */
@Singleton
@Component(modules = NetModule.class)
public interface MinistryIdNetComponent {
    void inject(LinkUsingUsernameAndPasswordViewModel viewModel);

    void inject(LinkUsingEmailAndPhoneViewModel viewModel);

    void inject(ValidationCodeQuestionMinIdViewModel viewModel);

    void inject(ValidateCodeAnswerMinIdViewModel viewModel);

    void inject(SignUpViewModel viewModel);

    Retrofit retrofit();
}
