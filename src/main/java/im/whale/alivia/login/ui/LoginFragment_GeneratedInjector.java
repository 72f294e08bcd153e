/*
 * Declares one method that receives a LoginFragment for member injection.
 */
package im.whale.alivia.login.ui;

public interface LoginFragment_GeneratedInjector {
  void injectLoginFragment(LoginFragment loginFragment);
}
