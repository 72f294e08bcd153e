/*
 * Application base that returns itself as a BApp singleton and declares hooks for activity timing,
 * privacy consent and re-login.
 */
package im.whale.isd.common.base;

import com.tellalor.XApp;

public abstract class BApp extends XApp {

    public static BApp self() {
        return (BApp) XApp.self();
    }

    public abstract void enterActivity(String path, long milli);

    public abstract void firstAgreePrivacy();

    /**
     * 重新登录，由子类按项目需要重写
     */
    protected void reLogin() {

    }
}
