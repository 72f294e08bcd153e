/*
 * Callback that DataCenter.quitLogin invokes after clearing the session.
 */
package im.whale.isd.common;

public interface LogoutListener {
    void onLogout();
}
