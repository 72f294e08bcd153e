/*
 * Declares one method that receives an InputFragment for member injection.
 */
package im.whale.alivia.login.ui;

public interface InputFragment_GeneratedInjector {
  void injectInputFragment(InputFragment inputFragment);
}
