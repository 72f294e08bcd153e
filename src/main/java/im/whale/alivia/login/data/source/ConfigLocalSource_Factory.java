/*
 * Dagger factory for ConfigLocalSource, which needs no dependencies, so create returns one shared
 * factory and get builds a new source on each call.
 */
package im.whale.alivia.login.data.source;

import dagger.internal.Factory;

public final class ConfigLocalSource_Factory implements Factory<ConfigLocalSource> {
  @Override
  public ConfigLocalSource get() {
    return newInstance();
  }

  public static ConfigLocalSource_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ConfigLocalSource newInstance() {
    return new ConfigLocalSource();
  }

  /**
   * Holder class defers creating the shared factory until create first touches it.
   */
  private static final class InstanceHolder {
    private static final ConfigLocalSource_Factory INSTANCE = new ConfigLocalSource_Factory();
  }
}
