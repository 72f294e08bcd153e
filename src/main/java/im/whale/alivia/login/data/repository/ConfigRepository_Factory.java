/*
 * Dagger factory that builds a ConfigRepository from a local and a remote config source. Injection
 * code calls create once with the two providers and then get for each instance, while newInstance
 * is the static path that takes sources already built.
 */
package im.whale.alivia.login.data.repository;

import dagger.internal.Factory;

import im.whale.alivia.login.data.source.ConfigLocalSource;
import im.whale.alivia.login.data.source.ConfigRemoteSource;

import javax.inject.Provider;

public final class ConfigRepository_Factory implements Factory<ConfigRepository> {
  private final Provider<ConfigLocalSource> configLocalSourceProvider;

  private final Provider<ConfigRemoteSource> configRemoteSourceProvider;

  public ConfigRepository_Factory(Provider<ConfigLocalSource> configLocalSourceProvider,
      Provider<ConfigRemoteSource> configRemoteSourceProvider) {
    this.configLocalSourceProvider = configLocalSourceProvider;
    this.configRemoteSourceProvider = configRemoteSourceProvider;
  }

  /**
   * Asks each provider for a value on every call, so whether sources are shared between
   * repositories depends on how those providers are scoped.
   */
  @Override
  public ConfigRepository get() {
    return newInstance(configLocalSourceProvider.get(), configRemoteSourceProvider.get());
  }

  public static ConfigRepository_Factory create(
      Provider<ConfigLocalSource> configLocalSourceProvider,
      Provider<ConfigRemoteSource> configRemoteSourceProvider) {
    return new ConfigRepository_Factory(configLocalSourceProvider, configRemoteSourceProvider);
  }

  public static ConfigRepository newInstance(ConfigLocalSource configLocalSource,
      ConfigRemoteSource configRemoteSource) {
    return new ConfigRepository(configLocalSource, configRemoteSource);
  }
}
