/*
 * Declares one method that receives a RegisterAndCreateCompanySuccessFragment for member
 * injection.
 */
package im.whale.alivia.login.ui;

public interface RegisterAndCreateCompanySuccessFragment_GeneratedInjector {
  void injectRegisterAndCreateCompanySuccessFragment(
      RegisterAndCreateCompanySuccessFragment registerAndCreateCompanySuccessFragment);
}
