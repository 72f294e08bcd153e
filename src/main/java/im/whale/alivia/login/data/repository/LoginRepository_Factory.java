/*
 * Dagger factory producing a LoginRepository around a LoginEngine: create stores the engine
 * provider, get pulls an engine from it per call, and newInstance wraps a given engine directly.
 */
package im.whale.alivia.login.data.repository;

import dagger.internal.Factory;

import im.whale.alivia.login.engine.LoginEngine;

import javax.inject.Provider;

public final class LoginRepository_Factory implements Factory<LoginRepository> {
  private final Provider<LoginEngine> loginEngineProvider;

  public LoginRepository_Factory(Provider<LoginEngine> loginEngineProvider) {
    this.loginEngineProvider = loginEngineProvider;
  }

  @Override
  public LoginRepository get() {
    // The engine is resolved here on each call rather than once in the constructor.
    return newInstance(loginEngineProvider.get());
  }

  public static LoginRepository_Factory create(Provider<LoginEngine> loginEngineProvider) {
    return new LoginRepository_Factory(loginEngineProvider);
  }

  public static LoginRepository newInstance(LoginEngine loginEngine) {
    return new LoginRepository(loginEngine);
  }
}
