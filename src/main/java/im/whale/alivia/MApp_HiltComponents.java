/*
 * Declares the Dagger component tree that Hilt builds for MApp. SingletonC is the root @Component,
 * and every other class is a @Subcomponent reached through a builder module installed in its
 * parent: SingletonC leads to ActivityRetainedC and ServiceC, ActivityRetainedC to ActivityC and
 * ViewModelC, ActivityC to FragmentC and ViewC, and FragmentC to ViewWithFragmentC. Each component
 * carries one scope annotation, so a scoped binding lives as long as that component's instance.
 * The _GeneratedInjector interfaces a component implements decide which classes it can inject.
 */
package im.whale.alivia;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import im.whale.alivia.company.di.CompanyModule;
import im.whale.alivia.company.mode.CompanyViewModel_HiltModules;
import im.whale.alivia.company.ui.CompanyActivity_GeneratedInjector;
import im.whale.alivia.company.ui.CompanyFragment_GeneratedInjector;
import im.whale.alivia.company.ui.CompanyInfoFragment_GeneratedInjector;
import im.whale.alivia.company.ui.CompanyInviteFragment_GeneratedInjector;
import im.whale.alivia.company.ui.CompanyRequestFragment_GeneratedInjector;
import im.whale.alivia.company.ui.ScanCompanyActivity_GeneratedInjector;
import im.whale.alivia.login.di.LoginModule;
import im.whale.alivia.login.ui.AppidFragment_GeneratedInjector;
import im.whale.alivia.login.ui.ChangeFragment_GeneratedInjector;
import im.whale.alivia.login.ui.EmailLoginFragment_GeneratedInjector;
import im.whale.alivia.login.ui.InputFragment_GeneratedInjector;
import im.whale.alivia.login.ui.LoginFragment_GeneratedInjector;
import im.whale.alivia.login.ui.NewLoginActivity_GeneratedInjector;
import im.whale.alivia.login.ui.PhoneLoginFragment_GeneratedInjector;
import im.whale.alivia.login.ui.RegisterAndCreateCompanySuccessFragment_GeneratedInjector;
import im.whale.alivia.login.ui.SingUpFragment_GeneratedInjector;
import im.whale.alivia.login.ui.VerificationCodeFragment_GeneratedInjector;
import im.whale.alivia.login.ui.model.LoginViewModel_HiltModules;

import javax.inject.Singleton;

public final class MApp_HiltComponents {
  /**
   * Private constructor: the class only groups the nested component and module types.
   */
  private MApp_HiltComponents() {}

  @Component(
      modules = {
          ApplicationContextModule.class,
          CompanyModule.class,
          LoginModule.class,
          MApp_HiltComponents.ActivityRetainedCBuilderModule.class,
          MApp_HiltComponents.ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements MApp_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Child of SingletonC, scoped to an activity across its configuration changes. The ViewModel
   * KeyModule entries sit here while the matching BindsModule entries sit in ViewModelC, so a Hilt
   * ViewModel has to appear in both.
   */
  @Subcomponent(
      modules = {
          CompanyViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          MApp_HiltComponents.ActivityCBuilderModule.class,
          MApp_HiltComponents.ViewModelCBuilderModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Dagger generates each nested Builder's implementation; the builder modules at the end of the
    // class bind them to Hilt's builder types.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service-scoped child of SingletonC, with no modules or injectors of its own, so it offers only
   * the bindings it inherits from the root.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Activity-scoped child of ActivityRetainedC. Its injector interfaces cover CompanyActivity,
   * ScanCompanyActivity and NewLoginActivity, and it builds FragmentC and ViewC through two
   * builder modules.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          MApp_HiltComponents.FragmentCBuilderModule.class,
          MApp_HiltComponents.ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      CompanyActivity_GeneratedInjector,
      ScanCompanyActivity_GeneratedInjector,
      NewLoginActivity_GeneratedInjector,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Component made for ViewModels. Its BindsModule entries for the company and login ViewModels
   * let HiltViewModelFactory create them, and the ActivityRetainedScoped bindings of its parent
   * stay visible here.
   */
  @Subcomponent(
      modules = {
          CompanyViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          LoginViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Fragment-scoped child of ActivityC, listing the thirteen fragments it can inject. A fragment
   * missing from this list has no injector in this component.
   */
  @Subcomponent(
      modules = MApp_HiltComponents.ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      CompanyFragment_GeneratedInjector,
      CompanyInfoFragment_GeneratedInjector,
      CompanyInviteFragment_GeneratedInjector,
      CompanyRequestFragment_GeneratedInjector,
      AppidFragment_GeneratedInjector,
      ChangeFragment_GeneratedInjector,
      EmailLoginFragment_GeneratedInjector,
      InputFragment_GeneratedInjector,
      LoginFragment_GeneratedInjector,
      PhoneLoginFragment_GeneratedInjector,
      RegisterAndCreateCompanySuccessFragment_GeneratedInjector,
      SingUpFragment_GeneratedInjector,
      VerificationCodeFragment_GeneratedInjector,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @dagger.Module(
      subcomponents = MApp_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(
        MApp_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, so services get their component straight from the root rather than
   * through ActivityRetainedC.
   */
  @dagger.Module(
      subcomponents = MApp_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(MApp_HiltComponents.ServiceC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each ActivityC is a child of its activity's retained
   * component.
   */
  @dagger.Module(
      subcomponents = MApp_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(MApp_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, which makes ViewModelC a sibling of ActivityC, not its
   * child.
   */
  @dagger.Module(
      subcomponents = MApp_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(MApp_HiltComponents.ViewModelC.Builder builder);
  }

  @dagger.Module(
      subcomponents = MApp_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(MApp_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC. FragmentC in turn installs the module for ViewWithFragmentC.
   */
  @dagger.Module(
      subcomponents = MApp_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(MApp_HiltComponents.FragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = MApp_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(
        MApp_HiltComponents.ViewWithFragmentC.Builder builder);
  }
}
