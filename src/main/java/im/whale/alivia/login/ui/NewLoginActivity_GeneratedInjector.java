/*
 * Declares one method that receives a NewLoginActivity for member injection.
 */
package im.whale.alivia.login.ui;

public interface NewLoginActivity_GeneratedInjector {
  void injectNewLoginActivity(NewLoginActivity newLoginActivity);
}
