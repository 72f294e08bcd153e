/*
 * Dagger factory that assembles a CompanyViewModel from a Context and the three company use cases:
 * demo, join and new. Each get() pulls a fresh value from every provider and hands them to
 * newInstance. Whether a use case or Context is reused therefore depends only on how its provider
 * is bound.
 */
package im.whale.alivia.company.mode;

import android.content.Context;

import dagger.internal.Factory;

import im.whale.alivia.company.domain.DemoCompanyUsecase;
import im.whale.alivia.company.domain.JoinCompanyUsecase;
import im.whale.alivia.company.domain.NewCompanyUsecase;

import javax.inject.Provider;

public final class CompanyViewModel_Factory implements Factory<CompanyViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<DemoCompanyUsecase> demoCompanyUsecaseProvider;

  private final Provider<JoinCompanyUsecase> joinCompanyUsecaseProvider;

  private final Provider<NewCompanyUsecase> newCompanyUsecaseProvider;

  public CompanyViewModel_Factory(Provider<Context> contextProvider,
      Provider<DemoCompanyUsecase> demoCompanyUsecaseProvider,
      Provider<JoinCompanyUsecase> joinCompanyUsecaseProvider,
      Provider<NewCompanyUsecase> newCompanyUsecaseProvider) {
    this.contextProvider = contextProvider;
    this.demoCompanyUsecaseProvider = demoCompanyUsecaseProvider;
    this.joinCompanyUsecaseProvider = joinCompanyUsecaseProvider;
    this.newCompanyUsecaseProvider = newCompanyUsecaseProvider;
  }

  @Override
  public CompanyViewModel get() {
    // Providers are called left to right in constructor order; each call may build a whole
    // use-case graph, such as a new engine per use case.
    return newInstance(contextProvider.get(), demoCompanyUsecaseProvider.get(), joinCompanyUsecaseProvider.get(), newCompanyUsecaseProvider.get());
  }

  public static CompanyViewModel_Factory create(Provider<Context> contextProvider,
      Provider<DemoCompanyUsecase> demoCompanyUsecaseProvider,
      Provider<JoinCompanyUsecase> joinCompanyUsecaseProvider,
      Provider<NewCompanyUsecase> newCompanyUsecaseProvider) {
    return new CompanyViewModel_Factory(contextProvider, demoCompanyUsecaseProvider, joinCompanyUsecaseProvider, newCompanyUsecaseProvider);
  }

  /**
   * Direct constructor path; the argument order (context, demo, join, new) must match
   * CompanyViewModel's constructor exactly.
   */
  public static CompanyViewModel newInstance(Context aContext,
      DemoCompanyUsecase demoCompanyUsecase, JoinCompanyUsecase joinCompanyUsecase,
      NewCompanyUsecase newCompanyUsecase) {
    return new CompanyViewModel(aContext, demoCompanyUsecase, joinCompanyUsecase, newCompanyUsecase);
  }
}
