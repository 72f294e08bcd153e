/*
 * Each get call builds a new SingUpUsecase from a LoginEngine fetched out of the held Provider.
 * create wraps a Provider in this factory, and newInstance runs the constructor directly.
 */
package im.whale.alivia.login.domain;

import dagger.internal.Factory;

import im.whale.alivia.login.engine.LoginEngine;

import javax.inject.Provider;

public final class SingUpUsecase_Factory implements Factory<SingUpUsecase> {
  private final Provider<LoginEngine> loginEngineProvider;

  public SingUpUsecase_Factory(Provider<LoginEngine> loginEngineProvider) {
    this.loginEngineProvider = loginEngineProvider;
  }

  @Override
  public SingUpUsecase get() {
    // The provider is read on every call, so whether engines are reused is decided by the
    // provider, not here.
    return newInstance(loginEngineProvider.get());
  }

  public static SingUpUsecase_Factory create(Provider<LoginEngine> loginEngineProvider) {
    return new SingUpUsecase_Factory(loginEngineProvider);
  }

  public static SingUpUsecase newInstance(LoginEngine loginEngine) {
    return new SingUpUsecase(loginEngine);
  }
}
