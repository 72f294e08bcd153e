/*
 * Dagger module that provides LoginEngine from LoginEngine.getInstance(), scoped @Singleton so a
 * component makes one provision and reuses it.
 */
package im.whale.alivia.login.di

import dagger.Module
import dagger.Provides

import im.whale.alivia.login.engine.LoginEngine

import javax.inject.Singleton

@Module
class LoginModule {

    @Singleton
    @Provides
    fun providerLoginEngine(): LoginEngine {
        return LoginEngine.getInstance()
    }

}
