/*
 * Builds a LoginConfigUsecase around a ConfigRepository, not a LoginEngine like the other usecase
 * factories in this package. get pulls a repository from the Provider each time and hands it to
 * newInstance, which only calls the constructor.
 */
package im.whale.alivia.login.domain;

import dagger.internal.Factory;

import im.whale.alivia.login.data.repository.ConfigRepository;

import javax.inject.Provider;

public final class LoginConfigUsecase_Factory
    implements Factory<LoginConfigUsecase> {
  private final Provider<ConfigRepository> configRepositoryProvider;

  public LoginConfigUsecase_Factory(Provider<ConfigRepository> configRepositoryProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public LoginConfigUsecase get() {
    // A new usecase is built on every call; the repository may or may not be shared, depending on
    // the provider's scope.
    return newInstance(configRepositoryProvider.get());
  }

  public static LoginConfigUsecase_Factory create(
      Provider<ConfigRepository> configRepositoryProvider) {
    return new LoginConfigUsecase_Factory(configRepositoryProvider);
  }

  public static LoginConfigUsecase newInstance(ConfigRepository configRepository) {
    return new LoginConfigUsecase(configRepository);
  }
}
