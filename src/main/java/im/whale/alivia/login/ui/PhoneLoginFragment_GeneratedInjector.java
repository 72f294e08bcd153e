/*
 * Declares one method that receives a PhoneLoginFragment for member injection.
 */
package im.whale.alivia.login.ui;

public interface PhoneLoginFragment_GeneratedInjector {
  void injectPhoneLoginFragment(PhoneLoginFragment phoneLoginFragment);
}
