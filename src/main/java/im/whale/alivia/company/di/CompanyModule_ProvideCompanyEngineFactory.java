/*
 * Dagger factory that supplies a CompanyEngine by asking the held CompanyModule instance on every
 * get(). checkNotNullFromProvides throws instead of handing a null from provideCompanyEngine to
 * injected code.
 */
package im.whale.alivia.company.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import im.whale.alivia.company.engine.CompanyEngine;

public final class CompanyModule_ProvideCompanyEngineFactory implements Factory<CompanyEngine> {
  private final CompanyModule module;

  public CompanyModule_ProvideCompanyEngineFactory(CompanyModule module) {
    this.module = module;
  }

  @Override
  public CompanyEngine get() {
    return provideCompanyEngine(module);
  }

  public static CompanyModule_ProvideCompanyEngineFactory create(CompanyModule module) {
    return new CompanyModule_ProvideCompanyEngineFactory(module);
  }

  /**
   * Static form lets callers with a module instance obtain the engine without building a factory.
   */
  public static CompanyEngine provideCompanyEngine(CompanyModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCompanyEngine());
  }
}
