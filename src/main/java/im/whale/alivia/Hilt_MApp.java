/*
 * Base of MApp that holds the app's singleton component manager and injects MApp's members in
 * onCreate. It works through Hilt's ApplicationComponentManager, which builds the component on its
 * first use.
 */
package im.whale.alivia;

import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import im.whale.isd.common.base.BApp;

// Hand-written Hilt 2.37 base (what Hilt's AndroidEntryPointProcessor writes for MApp).
abstract class Hilt_MApp extends BApp implements GeneratedComponentManagerHolder {
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // Builds the singleton component with this application as its application context.
      return DaggerMApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_MApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    ((MApp_GeneratedInjector) generatedComponent()).injectMApp(UnsafeCasts.<MApp>unsafeCast(this));
    // Injection runs first, so MApp's injected fields are set before BApp.onCreate runs.
    super.onCreate();
  }
}
