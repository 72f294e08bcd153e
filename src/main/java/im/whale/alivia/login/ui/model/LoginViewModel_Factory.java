/*
 * Builds LoginViewModel instances for Dagger from seven providers: a Context and six use cases.
 * get reads a value from every provider on each call and passes them to newInstance in constructor
 * order. newInstance then calls the LoginViewModel constructor directly. create is a static way to
 * build the factory from the same providers. The constructor, create and newInstance all take
 * their arguments in the same order, so adding or reordering a dependency means changing all three
 * together.
 */
package im.whale.alivia.login.ui.model;

import android.content.Context;

import dagger.internal.Factory;

import im.whale.alivia.login.domain.FeishuLoginUsecase;
import im.whale.alivia.login.domain.LoginConfigUsecase;
import im.whale.alivia.login.domain.LoginUsecase;
import im.whale.alivia.login.domain.PasswordUsecase;
import im.whale.alivia.login.domain.SingUpUsecase;
import im.whale.alivia.login.domain.VerificationCodeUsecase;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  /**
   * The providers are stored as they are and are not queried until get runs, so building the
   * factory resolves no dependencies.
   */
  private final Provider<Context> contextProvider;

  private final Provider<LoginUsecase> loginUsecaseProvider;

  private final Provider<LoginConfigUsecase> loginConfigUsecaseProvider;

  private final Provider<PasswordUsecase> passwordUsecaseProvider;

  private final Provider<SingUpUsecase> signUpUsecaseProvider;

  private final Provider<VerificationCodeUsecase> verificationCodeUsecaseProvider;

  private final Provider<FeishuLoginUsecase> feishuLoginUsecaseProvider;

  public LoginViewModel_Factory(Provider<Context> contextProvider,
      Provider<LoginUsecase> loginUsecaseProvider,
      Provider<LoginConfigUsecase> loginConfigUsecaseProvider,
      Provider<PasswordUsecase> passwordUsecaseProvider,
      Provider<SingUpUsecase> signUpUsecaseProvider,
      Provider<VerificationCodeUsecase> verificationCodeUsecaseProvider,
      Provider<FeishuLoginUsecase> feishuLoginUsecaseProvider) {
    this.contextProvider = contextProvider;
    this.loginUsecaseProvider = loginUsecaseProvider;
    this.loginConfigUsecaseProvider = loginConfigUsecaseProvider;
    this.passwordUsecaseProvider = passwordUsecaseProvider;
    this.signUpUsecaseProvider = signUpUsecaseProvider;
    this.verificationCodeUsecaseProvider = verificationCodeUsecaseProvider;
    this.feishuLoginUsecaseProvider = feishuLoginUsecaseProvider;
  }

  @Override
  public LoginViewModel get() {
    // Every call asks each provider again. Whether use case instances are shared between view
    // models therefore depends on each provider's scope, not on this factory.
    return newInstance(contextProvider.get(), loginUsecaseProvider.get(), loginConfigUsecaseProvider.get(), passwordUsecaseProvider.get(), signUpUsecaseProvider.get(), verificationCodeUsecaseProvider.get(), feishuLoginUsecaseProvider.get());
  }

  /**
   * Does the same as the constructor, as a static entry point.
   */
  public static LoginViewModel_Factory create(Provider<Context> contextProvider,
      Provider<LoginUsecase> loginUsecaseProvider,
      Provider<LoginConfigUsecase> loginConfigUsecaseProvider,
      Provider<PasswordUsecase> passwordUsecaseProvider,
      Provider<SingUpUsecase> signUpUsecaseProvider,
      Provider<VerificationCodeUsecase> verificationCodeUsecaseProvider,
      Provider<FeishuLoginUsecase> feishuLoginUsecaseProvider) {
    return new LoginViewModel_Factory(contextProvider, loginUsecaseProvider, loginConfigUsecaseProvider, passwordUsecaseProvider, signUpUsecaseProvider, verificationCodeUsecaseProvider, feishuLoginUsecaseProvider);
  }

  /**
   * Lets a caller that already holds resolved dependencies build the view model without any
   * providers.
   */
  public static LoginViewModel newInstance(Context context, LoginUsecase loginUsecase,
      LoginConfigUsecase loginConfigUsecase, PasswordUsecase passwordUsecase,
      SingUpUsecase signUpUsecase, VerificationCodeUsecase verificationCodeUsecase,
      FeishuLoginUsecase feishuLoginUsecase) {
    return new LoginViewModel(context, loginUsecase, loginConfigUsecase, passwordUsecase, signUpUsecase, verificationCodeUsecase, feishuLoginUsecase);
  }
}
