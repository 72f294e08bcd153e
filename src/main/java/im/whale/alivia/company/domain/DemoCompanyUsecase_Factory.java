/*
 * Dagger factory that builds a new DemoCompanyUsecase on every get(), pulling a CompanyEngine from
 * its provider each time. Whether those engines are shared depends on how that provider is bound.
 * create wraps a provider, and newInstance is the plain constructor call.
 */
package im.whale.alivia.company.domain;

import dagger.internal.Factory;

import im.whale.alivia.company.engine.CompanyEngine;

import javax.inject.Provider;

public final class DemoCompanyUsecase_Factory implements Factory<DemoCompanyUsecase> {
  private final Provider<CompanyEngine> companyEngineProvider;

  public DemoCompanyUsecase_Factory(Provider<CompanyEngine> companyEngineProvider) {
    this.companyEngineProvider = companyEngineProvider;
  }

  @Override
  public DemoCompanyUsecase get() {
    return newInstance(companyEngineProvider.get());
  }

  public static DemoCompanyUsecase_Factory create(Provider<CompanyEngine> companyEngineProvider) {
    return new DemoCompanyUsecase_Factory(companyEngineProvider);
  }

  public static DemoCompanyUsecase newInstance(CompanyEngine companyEngine) {
    return new DemoCompanyUsecase(companyEngine);
  }
}
