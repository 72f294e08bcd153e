/*
 * Dagger factory that builds a new JoinCompanyUsecase on every get(), pulling a CompanyEngine from
 * its provider each time. Whether those engines are shared depends on how that provider is bound.
 * create wraps a provider, and newInstance is the plain constructor call.
 */
package im.whale.alivia.company.domain;

import dagger.internal.Factory;

import im.whale.alivia.company.engine.CompanyEngine;

import javax.inject.Provider;

public final class JoinCompanyUsecase_Factory implements Factory<JoinCompanyUsecase> {
  private final Provider<CompanyEngine> companyEngineProvider;

  public JoinCompanyUsecase_Factory(Provider<CompanyEngine> companyEngineProvider) {
    this.companyEngineProvider = companyEngineProvider;
  }

  @Override
  public JoinCompanyUsecase get() {
    return newInstance(companyEngineProvider.get());
  }

  public static JoinCompanyUsecase_Factory create(Provider<CompanyEngine> companyEngineProvider) {
    return new JoinCompanyUsecase_Factory(companyEngineProvider);
  }

  public static JoinCompanyUsecase newInstance(CompanyEngine companyEngine) {
    return new JoinCompanyUsecase(companyEngine);
  }
}
