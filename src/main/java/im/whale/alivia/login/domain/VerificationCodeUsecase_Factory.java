/*
 * Builds a VerificationCodeUsecase around a LoginEngine each time get runs, fetching the engine
 * from the held Provider first. The static create returns a factory for a Provider, and
 * newInstance constructs a usecase from an engine given outright.
 */
package im.whale.alivia.login.domain;

import dagger.internal.Factory;

import im.whale.alivia.login.engine.LoginEngine;

import javax.inject.Provider;

public final class VerificationCodeUsecase_Factory
    implements Factory<VerificationCodeUsecase> {
  private final Provider<LoginEngine> loginEngineProvider;

  public VerificationCodeUsecase_Factory(Provider<LoginEngine> loginEngineProvider) {
    this.loginEngineProvider = loginEngineProvider;
  }

  @Override
  public VerificationCodeUsecase get() {
    // Nothing is stored between calls, so every get yields a separate usecase even when the
    // provider returns the same engine.
    return newInstance(loginEngineProvider.get());
  }

  public static VerificationCodeUsecase_Factory create(
      Provider<LoginEngine> loginEngineProvider) {
    return new VerificationCodeUsecase_Factory(loginEngineProvider);
  }

  public static VerificationCodeUsecase newInstance(LoginEngine loginEngine) {
    return new VerificationCodeUsecase(loginEngine);
  }
}
