/*
 * Dagger factory that builds a ConfigRemoteSource on top of a LoginEngine; create captures the
 * engine provider and get asks it for an engine each time a source is made.
 */
package im.whale.alivia.login.data.source;

import dagger.internal.Factory;

import im.whale.alivia.login.engine.LoginEngine;

import javax.inject.Provider;

public final class ConfigRemoteSource_Factory implements Factory<ConfigRemoteSource> {
  private final Provider<LoginEngine> loginEngineProvider;

  public ConfigRemoteSource_Factory(Provider<LoginEngine> loginEngineProvider) {
    this.loginEngineProvider = loginEngineProvider;
  }

  @Override
  public ConfigRemoteSource get() {
    return newInstance(loginEngineProvider.get());
  }

  public static ConfigRemoteSource_Factory create(Provider<LoginEngine> loginEngineProvider) {
    return new ConfigRemoteSource_Factory(loginEngineProvider);
  }

  /**
   * Skips the provider entirely, for callers that already hold an engine.
   */
  public static ConfigRemoteSource newInstance(LoginEngine loginEngine) {
    return new ConfigRemoteSource(loginEngine);
  }
}
