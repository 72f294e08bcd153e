package im.whale.alivia;

import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point on the singleton component that injects dependencies into the MApp instance.
 */
@SuppressWarnings("ClassNameDiffersFromFileName")
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface MApp_GeneratedInjector {
  /**
   * Injects dependencies into the given instance.
   *
   * @param arg0 the instance to inject into
   */
  void injectMApp(MApp arg0);
}
