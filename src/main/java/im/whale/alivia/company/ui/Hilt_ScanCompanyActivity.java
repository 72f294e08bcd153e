/*
 * Wires ScanCompanyActivity into Hilt. The constructor registers a context-available listener;
 * when the activity's context becomes available, that listener calls inject(). inject() builds the
 * activity component through a lazily created, lock-guarded manager and injects the activity once.
 * View models are created through Hilt's factory, which wraps the superclass default.
 */
package im.whale.alivia.company.ui;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

// Hand-written Hilt 2.37 base (what Hilt's AndroidEntryPointProcessor writes for ScanCompanyActivity).
public abstract class Hilt_ScanCompanyActivity<VM, VB extends ViewBinding> extends BaseActivity<VM, VB> implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Keeps inject() to a single run even if the context-available callback fires more than once.
   */
  private boolean injected = false;

  Hilt_ScanCompanyActivity() {
    super();
    // Registering in the constructor puts the listener in place before the activity receives its
    // context, so injection happens before any later setup.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the outer check skips the lock once the manager exists, the inner
    // one stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before the injector call, so a failing injection is not retried; the casts
      // assume this object is a ScanCompanyActivity.
      injected = true;
      ((ScanCompanyActivity_GeneratedInjector) this.generatedComponent()).injectScanCompanyActivity(UnsafeCasts.<ScanCompanyActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the superclass factory, which remains the fallback.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
