/*
 * Declares one method that receives an AppidFragment for member injection.
 */
package im.whale.alivia.login.ui;

public interface AppidFragment_GeneratedInjector {
  void injectAppidFragment(AppidFragment appidFragment);
}
