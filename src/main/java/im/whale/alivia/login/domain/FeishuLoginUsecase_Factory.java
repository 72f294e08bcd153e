/*
 * Builds a new usecase on every get call, passing it a LoginEngine pulled from the held Provider
 * at that moment. create wraps a Provider in the factory, and newInstance builds straight from an
 * engine the caller already holds.
 */
package im.whale.alivia.login.domain;

import dagger.internal.Factory;

import im.whale.alivia.login.engine.LoginEngine;

import javax.inject.Provider;

public final class FeishuLoginUsecase_Factory implements Factory<FeishuLoginUsecase> {
  private final Provider<LoginEngine> loginEngineProvider;

  public FeishuLoginUsecase_Factory(Provider<LoginEngine> loginEngineProvider) {
    this.loginEngineProvider = loginEngineProvider;
  }

  @Override
  public FeishuLoginUsecase get() {
    // The provider is asked again on each call, so whether two usecases share an engine depends on
    // how that provider is scoped.
    return newInstance(loginEngineProvider.get());
  }

  public static FeishuLoginUsecase_Factory create(Provider<LoginEngine> loginEngineProvider) {
    return new FeishuLoginUsecase_Factory(loginEngineProvider);
  }

  public static FeishuLoginUsecase newInstance(LoginEngine loginEngine) {
    return new FeishuLoginUsecase(loginEngine);
  }
}
