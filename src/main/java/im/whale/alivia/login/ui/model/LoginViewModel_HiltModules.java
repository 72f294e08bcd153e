/*
 * Registers LoginViewModel in Hilt's view model map under its fully qualified class name, and adds
 * that same name to the view model key set. The string in the StringKey and the string returned by
 * provide are identical and should be changed together.
 */
package im.whale.alivia.login.ui.model;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LoginViewModel_HiltModules {
  /**
   * The private constructors here and in both nested modules keep these holders from being
   * instantiated.
   */
  private LoginViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @HiltViewModelMap
    @IntoMap
    @StringKey("im.whale.alivia.login.ui.model.LoginViewModel")
    public abstract ViewModel binds(LoginViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @HiltViewModelMap.KeySet
    @IntoSet
    public static String provide() {
      return "im.whale.alivia.login.ui.model.LoginViewModel";
    }
  }
}
