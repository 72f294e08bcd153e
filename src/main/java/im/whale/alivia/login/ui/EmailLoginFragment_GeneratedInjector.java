/*
 * Declares one method that receives an EmailLoginFragment for member injection.
 */
package im.whale.alivia.login.ui;

public interface EmailLoginFragment_GeneratedInjector {
  void injectEmailLoginFragment(EmailLoginFragment emailLoginFragment);
}
