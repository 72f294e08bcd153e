/*
 * Declares one method that receives a VerificationCodeFragment for member injection.
 */
package im.whale.alivia.login.ui;

public interface VerificationCodeFragment_GeneratedInjector {
  void injectVerificationCodeFragment(VerificationCodeFragment verificationCodeFragment);
}
