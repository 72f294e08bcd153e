/*
 * Wires CompanyInviteFragment, built on BaseDataBindFragment, into Hilt. On attach it wraps the
 * host context in a ContextWrapper tied to this fragment and then runs the injector once. A lazily
 * created component manager backs generatedComponent and inject. The same fragment-tied wrapping
 * is applied to the context returned by getContext and to the layout inflater. Injection depends
 * on onAttach having run, because the wrapper needs the host context that only exists after
 * attach. View models are created through Hilt's factory, which wraps the superclass default.
 */
package im.whale.alivia.company.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

// Hand-written Hilt 2.37 base (what Hilt's AndroidEntryPointProcessor writes for CompanyInviteFragment).
public abstract class Hilt_CompanyInviteFragment<VB extends ViewBinding> extends BaseDataBindFragment<VB> implements GeneratedComponentManagerHolder {
  /**
   * Host context wrapped with this fragment. It is built once, on first attach or first getContext
   * call, and reused afterwards; the onAttach(Activity) check compares against it to spot a second
   * attach to another activity.
   */
  private ContextWrapper componentContext;

  /**
   * Written once under componentManagerLock; volatile so the unlocked null check in
   * componentManager() sees a fully published object.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Lets inject() run the injector at most once, even when both onAttach overloads reach it.
   */
  private boolean injected = false;

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    // The wrapper is built after super.onAttach because super.getContext() has no host context
    // before attach, and it must exist before inject().
    initializeComponentContext();
    inject();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails if this instance is already wrapped around a different activity, as happens when a
    // retained fragment is reattached after its activity is recreated.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  private void initializeComponentContext() {
    // Only the first call builds the wrapper; later calls keep it even if super.getContext() now
    // returns another context.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public Context getContext() {
    // Returns null only before any wrapper exists and while no host context is attached; once
    // built, the wrapper keeps being returned, even after detach.
    if (super.getContext() == null && componentContext == null) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Rewraps the superclass inflater on every call so views inflated from it get a context tied
    // to this fragment.
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  /**
   * Hook used by componentManager(); the double-checked lock there means it runs at most once per
   * instance.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final FragmentComponentManager componentManager() {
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
      // The flag is set before the injector call, so a failing injection is not retried on a later
      // attach; the casts assume this object is a CompanyInviteFragment.
      injected = true;
      ((CompanyInviteFragment_GeneratedInjector) this.generatedComponent()).injectCompanyInviteFragment(UnsafeCasts.<CompanyInviteFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the superclass factory, which stays the fallback for view models Hilt
    // does not provide.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
