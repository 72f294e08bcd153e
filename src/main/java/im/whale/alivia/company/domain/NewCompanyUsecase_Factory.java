/*
 * Dagger factory for NewCompanyUsecase, the one use case here that needs both a CompanyEngine and
 * a LoginEngine. Each get() asks both providers and passes the results straight to the
 * constructor. create stores the two providers in the order the constructor expects.
 */
package im.whale.alivia.company.domain;

import dagger.internal.Factory;

import im.whale.alivia.company.engine.CompanyEngine;
import im.whale.alivia.login.engine.LoginEngine;

import javax.inject.Provider;

public final class NewCompanyUsecase_Factory implements Factory<NewCompanyUsecase> {
  private final Provider<CompanyEngine> companyEngineProvider;

  private final Provider<LoginEngine> loginEngineProvider;

  public NewCompanyUsecase_Factory(Provider<CompanyEngine> companyEngineProvider,
      Provider<LoginEngine> loginEngineProvider) {
    this.companyEngineProvider = companyEngineProvider;
    this.loginEngineProvider = loginEngineProvider;
  }

  @Override
  public NewCompanyUsecase get() {
    // The company engine is fetched before the login engine, matching the constructor's parameter
    // order.
    return newInstance(companyEngineProvider.get(), loginEngineProvider.get());
  }

  public static NewCompanyUsecase_Factory create(Provider<CompanyEngine> companyEngineProvider,
      Provider<LoginEngine> loginEngineProvider) {
    return new NewCompanyUsecase_Factory(companyEngineProvider, loginEngineProvider);
  }

  public static NewCompanyUsecase newInstance(CompanyEngine companyEngine, LoginEngine loginEngine) {
    return new NewCompanyUsecase(companyEngine, loginEngine);
  }
}
