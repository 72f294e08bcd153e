/*
 * Hilt modules that register CompanyViewModel for ViewModel injection. BindsModule puts the
 * instance into the HiltViewModelMap keyed by its fully qualified class name, and KeyModule adds
 * that same name to the key set. The identical strings pair the key-set entry with the map
 * binding. Private constructors keep both holders from being instantiated.
 */
package im.whale.alivia.company.mode;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CompanyViewModel_HiltModules {
  private CompanyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @HiltViewModelMap
    @IntoMap
    @StringKey("im.whale.alivia.company.mode.CompanyViewModel")
    public abstract ViewModel binds(CompanyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @HiltViewModelMap.KeySet
    @IntoSet
    public static String provide() {
      return "im.whale.alivia.company.mode.CompanyViewModel";
    }
  }
}
