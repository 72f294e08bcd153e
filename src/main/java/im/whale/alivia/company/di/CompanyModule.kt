/*
 * Dagger module that hands the shared CompanyEngine instance to injection points as a singleton
 * binding.
 */
package im.whale.alivia.company.di

import dagger.Module
import dagger.Provides
import im.whale.alivia.company.engine.CompanyEngine
import javax.inject.Singleton

@Module
class CompanyModule {

    @Provides
    @Singleton
    fun provideCompanyEngine(): CompanyEngine = CompanyEngine.instance

}
