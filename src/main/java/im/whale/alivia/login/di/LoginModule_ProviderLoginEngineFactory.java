/*
 * Supplies a LoginEngine to Dagger by asking the held LoginModule for one. Both get and the static
 * providerLoginEngine call the module's providerLoginEngine method and refuse a null result.
 */
package im.whale.alivia.login.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import im.whale.alivia.login.engine.LoginEngine;

public final class LoginModule_ProviderLoginEngineFactory implements Factory<LoginEngine> {
  private final LoginModule module;

  public LoginModule_ProviderLoginEngineFactory(LoginModule module) {
    this.module = module;
  }

  @Override
  public LoginEngine get() {
    return providerLoginEngine(module);
  }

  public static LoginModule_ProviderLoginEngineFactory create(LoginModule module) {
    return new LoginModule_ProviderLoginEngineFactory(module);
  }

  public static LoginEngine providerLoginEngine(LoginModule instance) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so get
    // never hands out null.
    return Preconditions.checkNotNullFromProvides(instance.providerLoginEngine());
  }
}
