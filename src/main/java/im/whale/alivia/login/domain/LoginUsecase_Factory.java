/*
 * Creates a LoginUsecase on every get by taking a LoginEngine from the stored Provider and passing
 * it to newInstance. The static create and newInstance let callers skip the instance path.
 */
package im.whale.alivia.login.domain;

import dagger.internal.Factory;

import im.whale.alivia.login.engine.LoginEngine;

import javax.inject.Provider;

public final class LoginUsecase_Factory implements Factory<LoginUsecase> {
  private final Provider<LoginEngine> loginEngineProvider;

  public LoginUsecase_Factory(Provider<LoginEngine> loginEngineProvider) {
    this.loginEngineProvider = loginEngineProvider;
  }

  @Override
  public LoginUsecase get() {
    // The engine is fetched here, not in the constructor, so each get sees what the provider gives
    // at call time.
    return newInstance(loginEngineProvider.get());
  }

  public static LoginUsecase_Factory create(Provider<LoginEngine> loginEngineProvider) {
    return new LoginUsecase_Factory(loginEngineProvider);
  }

  public static LoginUsecase newInstance(LoginEngine loginEngine) {
    return new LoginUsecase(loginEngine);
  }
}
