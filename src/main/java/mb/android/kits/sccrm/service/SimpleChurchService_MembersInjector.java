/*
 * Hands a Retrofit instance to SimpleChurchService through Dagger's MembersInjector contract.
 * create wraps a Retrofit provider in an injector, and injectMembers asks that provider for a
 * Retrofit and passes it to the service's setRetrofit through the static helper, so other code can
 * also reuse the helper directly.
 */
package mb.android.kits.sccrm.service;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SimpleChurchService_MembersInjector implements MembersInjector<SimpleChurchService> {
  private final Provider<Retrofit> retrofitProvider;

  public SimpleChurchService_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<SimpleChurchService> create(Provider<Retrofit> retrofitProvider) {
    return new SimpleChurchService_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(SimpleChurchService instance) {
    // The provider is queried on every injection, so whether each service gets a shared or a fresh
    // Retrofit depends on how the provider was bound.
    injectSetRetrofit(instance, retrofitProvider.get());
  }

  /**
   * Injection method for {@link
   * mb.android.kits.sccrm.service.SimpleChurchService#setRetrofit(retrofit2.Retrofit)}.
   */
  public static void injectSetRetrofit(SimpleChurchService instance, Retrofit retrofit) {
    instance.setRetrofit(retrofit);
  }
}
