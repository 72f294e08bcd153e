/*
 * Gives out a fresh PasswordUsecase per get call, each built from a LoginEngine read from the held
 * Provider. create builds the factory itself, and newInstance builds a usecase from an engine
 * passed in.
 */
package im.whale.alivia.login.domain;

import dagger.internal.Factory;

import im.whale.alivia.login.engine.LoginEngine;

import javax.inject.Provider;

public final class PasswordUsecase_Factory implements Factory<PasswordUsecase> {
  private final Provider<LoginEngine> loginEngineProvider;

  public PasswordUsecase_Factory(Provider<LoginEngine> loginEngineProvider) {
    this.loginEngineProvider = loginEngineProvider;
  }

  @Override
  public PasswordUsecase get() {
    // No caching is done here, so two get calls return two distinct usecase objects.
    return newInstance(loginEngineProvider.get());
  }

  public static PasswordUsecase_Factory create(Provider<LoginEngine> loginEngineProvider) {
    return new PasswordUsecase_Factory(loginEngineProvider);
  }

  public static PasswordUsecase newInstance(LoginEngine loginEngine) {
    return new PasswordUsecase(loginEngine);
  }
}
