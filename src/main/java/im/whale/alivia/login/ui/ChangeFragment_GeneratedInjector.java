/*
 * Declares one method that receives a ChangeFragment for member injection.
 */
package im.whale.alivia.login.ui;

public interface ChangeFragment_GeneratedInjector {
  void injectChangeFragment(ChangeFragment changeFragment);
}
