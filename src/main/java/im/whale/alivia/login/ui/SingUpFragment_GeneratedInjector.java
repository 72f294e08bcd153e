/*
 * Declares one method that receives a SingUpFragment for member injection.
 */
package im.whale.alivia.login.ui;

public interface SingUpFragment_GeneratedInjector {
  void injectSingUpFragment(SingUpFragment singUpFragment);
}
