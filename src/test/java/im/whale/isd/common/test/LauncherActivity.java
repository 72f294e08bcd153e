package im.whale.isd.common.test;

import android.app.Activity;

/** Stands for the app's launcher (SplashActivity) as the target of a restart. */
public class LauncherActivity extends Activity {
}
