/*
 * Abstract base activity for subclasses that supply a layout id and view setup. onCreate registers
 * an exit-broadcast receiver, runs beforeLayout, inflates and binds the layout, then calls
 * initView; onDestroy unregisters the receiver and unbinds. The lifecycle methods track stopped
 * and resumed state, report the current activity to XApp, start deferred app tasks and re-apply
 * immersive full screen on restart, focus change and keyboard close. Touch dispatch hides the soft
 * keyboard for taps outside the focused EditText, getResources pins the font scale to the default,
 * and permission results become XApp events.
 */
package com.tellalor.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellalor.FLog;
import com.tellalor.Settings;
import com.tellalor.XApp;
import com.tellalor.base.utils.HandlerUtils;
import com.tellalor.base.utils.StatusBarUtils;
import com.tellalor.base.utils.TemporaryThreadManager;
import com.tencent.event.EventDispatcherEnum;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Static, so clearing it turns hideSystemUI into a no-op for every activity, not just this
     * one.
     */
    public static boolean needFull = true;//是否需要强制全面屏
    /**
     * Read by both dispatchTouchEvent and onTouchEvent; setting it false leaves the keyboard alone
     * on outside taps.
     */
    public boolean autoHideInput = true;//自动隐藏输入法

    /**
     * Pixel threshold in onGlobalLayout: an obscured height above it counts as keyboard open,
     * below it as closed, and exactly 100 changes nothing.
     */
    private static final int mMiniKeyboardHeight = 100;
    public static final String INTENT_ACTION_EXIT_APP = "com.android.action.EXIT_APP";
    /**
     * Static switch checked on every onResume; while true, the delayed task runner is started
     * whenever XApp reports it has not run.
     */
    public static boolean autoInitDelay = true;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it receives the exit broadcast only
     * between those two calls.
     */
    private final BroadcastReceiver mExitAppReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onAppExit(intent);
        }
    };


    /**
     * Subclasses can override this to react to the exit broadcast; the isFinishing check avoids
     * calling finish twice on an activity already closing.
     */
    protected void onAppExit(Intent intent) {
        if (!isFinishing()) {
            finish();
        }
    }


    protected abstract int getContentView();

    protected abstract void initView(Bundle savedInstanceState);

    protected void beforeLayout(Bundle savedInstanceState) {
    }

    private Unbinder bind;
    /**
     * True until the first onResume completes, so subclasses that check it after super.onResume
     * always see false.
     */
    protected boolean mFirstOnResume = true;
    protected String fromPackage = "";
    protected long lastResumeTime = 0;
    /**
     * Starts true, goes false in onStart and back to true in onStop.
     */
    public boolean isOnStop = true;
    /**
     * Dismissed in onPause; set through setDialog, which keeps the previous dialog when given
     * null.
     */
    private Dialog mDialog;
    private AlertDialog mRetryLoginDialog;
    /**
     * Holds the permissions from the last setRequestMutil call; onRequestPermissionsResult
     * compares its size with the result and sends it with the event.
     */
    private ArrayList<String> permissionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so XApp is told boot is done even if later steps fail.
        XApp.self().onBootDone();
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        IntentFilter exitAppFilter = new IntentFilter(INTENT_ACTION_EXIT_APP);
        exitAppFilter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(mExitAppReceiver, exitAppFilter);
        parseBaseIntent();
        beforeLayout(savedInstanceState);
        // A layout id of 0 or less skips inflation and binding, leaving bind null, which onDestroy
        // checks for.
        if (getContentView() > 0) {
            setContentView(getContentView());
            bind = ButterKnife.bind(this);
        }
        // Runs after binding, so ButterKnife-bound fields are already set when initView reads
        // them.
        initView(savedInstanceState);
        FLog.d("on BaseCreate----" + BaseActivity.this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

    }

    private void parseBaseIntent() {
        Bundle bundle = getIntent().getExtras();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        XApp.setCurActivity(BaseActivity.this);
        FLog.d("on onResume----" + BaseActivity.this);
        // Wall-clock milliseconds of the latest resume, for subclasses to compare against.
        lastResumeTime = System.currentTimeMillis();

        if (autoInitDelay && !XApp.isRunDelayTask()) {
            // Runs the runner on a worker thread so deferred startup work does not block the
            // resume on the main thread.
            TemporaryThreadManager.get().start(() -> XApp.getDelayTaskRunner().run());
        }
        mFirstOnResume = false;
    }


    @Override
    protected void onStart() {
        super.onStart();
        FLog.d("on onResume----" + BaseActivity.this);
        isOnStop = false;

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        hideSystemUI(getWindow());
    }

    @Override
    protected void onStop() {
        FLog.d("on onStop----" + BaseActivity.this);
        // Either way mRetryLoginDialog ends up null, so a dialog shown before stop is not kept
        // across a restart.
        if (mRetryLoginDialog != null && mRetryLoginDialog.isShowing()) {
            mRetryLoginDialog.dismiss();
            mRetryLoginDialog = null;
        } else {
            mRetryLoginDialog = null;
        }
        isOnStop = true;
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        unregisterReceiver(mExitAppReceiver);
        if (bind != null) {
            bind.unbind();
        }
        // Exceptions thrown by the framework teardown are caught and printed so the flag clearing
        // below still runs.
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calls getResources only for its side effect, resetting a non-default font scale before
        // the framework applies the new configuration.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any user font scale is replaced by a default configuration; for example fontScale 1.3
        // becomes 1.0, so text ignores the system font size setting.
        if (res.getConfiguration().fontScale != 1)//非默认值
        {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认
            // setToDefaults clears orientation too, so landscape is set back explicitly before the
            // configuration is applied.
            newConfig.orientation = Configuration.ORIENTATION_LANDSCAPE;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    //根据栈顶task判断本程序是否在前台
    protected static void checkAppIsGoBackground() {
        // Without GET_TASKS it returns early, leaving XApp's foreground flag unchanged.
        if (XApp.self().checkCallingOrSelfPermission("android.permission.GET_TASKS") != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        ActivityManager am = (ActivityManager) XApp.self().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        //通过调用ActivityManager的getRunningTasks()方法获取所有的运行的task
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
        if (taskInfos != null && !taskInfos.isEmpty()) {
            //获取系统栈顶程序的包名
            if (!taskInfos.get(0).topActivity.getPackageName().equals(XApp.self().getPackageName())) {
                XApp.self().setAppFront(false, 0);
            } else {
                XApp.self().setAppFront(true, 0);
            }
        }

    }


    public void setDialog(Dialog dialog) {
        if (dialog != null) {
            mDialog = dialog;
        }
    }


    /**
     * A null or empty list is ignored, so the earlier list stays in place.
     */
    public void setRequestMutil(ArrayList<String> permissions) {
        if (permissions != null && !permissions.isEmpty()) {
            permissionList.clear();
            permissionList.addAll(permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every permission is written as false to Settings until the loop stops; for request code
        // 9 the loop stops at the first entry not granted or lacking a result.
        if (permissions.length > 0) {
            boolean isA = true;
            {
                for (int a = 0; a < permissions.length; a++) {
                    Settings.get().set(permissions[a], false);
                    if (requestCode == 9 && (grantResults.length <= a || grantResults[a] != PackageManager.PERMISSION_GRANTED)) {
                        isA = false;
                        break;
                    }
                }

            }
            // With code 9, permissionList of 2 and results [GRANTED, DENIED], the loop stops at
            // index 1 and the DENIED event is sent; with other codes isA stays true, so only the
            // size check decides.
            if (isA && permissionList.size() == permissions.length) {
                XApp.sendEvent(EventDispatcherEnum.UI_EVENT_MUTLE_PERMISSION_GRANTED, permissionList);
            } else {
                XApp.sendEvent(EventDispatcherEnum.UI_EVENT_MUTLE_PERMISSION_DENIED, permissionList);
            }
        }

        // Codes 1 to 8 are single-permission requests that read only grantResults[0], so an empty
        // result array stops here.
        if (grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    XApp.sendEvent(EventDispatcherEnum.UI_EVENT_CAMERA_PERMISSION_GRANTED);
                } else {
                    XApp.sendEvent(EventDispatcherEnum.UI_EVENT_CAMERA_PERMISSION_DENIED);
                }
                break;
            case 2:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    XApp.sendEvent(EventDispatcherEnum.UI_EVENT_CALL_PERMISSION_GRANTED);
                } else {
                    XApp.sendEvent(EventDispatcherEnum.UI_EVENT_CALL_PERMISSION_DENIED);
                }
                break;
            case 3:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    XApp.sendEvent(EventDispatcherEnum.UI_EVENT_READ_CONTACT_PERMISSION_GRANTED);
                } else {
                    XApp.sendEvent(EventDispatcherEnum.UI_EVENT_READ_CONTACT_PERMISSION_DENIED);
                }
                break;
            case 4:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    XApp.sendEvent(EventDispatcherEnum.UI_EVENT_READ_EXTERNAL_STORAGE_PERMISSION_GRANTED);
                } else {
                    XApp.sendEvent(EventDispatcherEnum.UI_EVENT_READ_EXTERNAL_STORAGE_PERMISSION_DENIED);
                }
                break;
            case 5:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    XApp.sendEvent(EventDispatcherEnum.UI_EVENT_ACCESS_COARSE_LOCATION_PERMISSION_GRANTED);
                } else {
                    XApp.sendEvent(EventDispatcherEnum.UI_EVENT_ACCESS_COARSE_LOCATION_PERMISSION_DENIED);
                }
                break;
            case 6:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    XApp.sendEvent(EventDispatcherEnum.UI_EVENT_SMS_SEND_PERMISSION_GRANTED);
                } else {
                    XApp.sendEvent(EventDispatcherEnum.UI_EVENT_SMS_SEND_PERMISSION_DENIED);
                }
                break;
            case 7:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    XApp.sendEvent(EventDispatcherEnum.UI_EVENT_RECORD_AUDIO_PERMISSION_GRANTED);
                } else {
                    XApp.sendEvent(EventDispatcherEnum.UI_EVENT_RECORD_AUDIO_PERMISSION_DENIED);
                }
                break;
            case 8:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    XApp.sendEvent(EventDispatcherEnum.UI_EVENT_WRITE_EXTERNAL_STORAGE_PERMISSION_GRANTED);
                } else {
                    XApp.sendEvent(EventDispatcherEnum.UI_EVENT_WRITE_EXTERNAL_STORAGE_PERMISSION_DENIED);
                }
                break;

            default:
                break;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes the event by returning whether the keyboard was hidden, instead of passing it
        // on to super.
        if (getCurrentFocus() != null && autoHideInput) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    public void setStatusBarImmersive(boolean bFitsSystemWindows, boolean bDarkTheme) {
        StatusBarUtils.setRootViewFitsSystemWindows(this, bFitsSystemWindows);
        //当FitsSystemWindows设置 true 时，会在屏幕最上方预留出状态栏高度的 padding
        StatusBarUtils.setTranslucentStatus(this);
        //按需设置状态栏字体与图标为深色风格
        boolean result = StatusBarUtils.setStatusBarDarkTheme(this, bDarkTheme);
        if (!result) {
            //如果不支持设置深色风格, 则设置一个半透明的状态栏颜色
            StatusBarUtils.setStatusBarColor(this, 0x55000000);
        }
    }

    //设置状态栏透明
    protected void setStatusBar(int resouceColor) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // On API 21 and above the content is laid out under the status bar; a positive value is
        // treated as a color resource id, and 0 or below gives a transparent bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (resouceColor > 0) {
                getWindow().setStatusBarColor(getResources().getColor(resouceColor));
            } else {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }

        // On API 23 and above, calling without a color also asks for dark status bar icons so they
        // stay visible on a light transparent background.
        if (Build.VERSION.SDK_INT >= 23) {
            if (resouceColor > 0) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }


    /**
     * Opens the default camera and round-trips its parameters; any Throwable, such as the camera
     * being busy or denied, yields false, and the camera is released whenever open succeeded.
     */
    public static boolean isCameraCanUse() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters;
            mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Throwable e) {
            canUse = false;
        }

        if (mCamera != null) {
            mCamera.release();

        }
        return canUse;
    }


    protected void addFragment(int containerId, Fragment fragment) {
        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Uses replace, so any fragment already in the container is removed rather than
            // stacked.
            fragmentTransaction.replace(containerId, fragment);
            // Allows committing after state has been saved, at the cost of losing this change if
            // the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only ACTION_DOWN, so one gesture hides the keyboard at most once, and the event
        // is still dispatched normally.
        if (autoHideInput && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds or on its edge; e.g. a field at left 10 and width 100 hides for x = 10 or x = 200,
     * but not for x = 50.
     */
    protected boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {// 点击到的是输入框
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }


    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly on screen.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * On API 26 and above it sets the private mActivityInfo orientation to unspecified through
     * reflection; any failure is printed and false is returned.
     */
    private boolean fixOrientation() {
        if (Build.VERSION.SDK_INT < 26)
            return false;
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    /**
     * When true, only portrait requests reach the framework and every other orientation request is
     * dropped.
     */
    protected volatile boolean injectRequestedOrientation = false;

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (injectRequestedOrientation && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //ignore
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Treats any Context that is not an Activity as destroyed, as well as one that is finishing or
     * already destroyed.
     */
    public static boolean isDestroy(Context context) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (null == activity
                || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && activity.isDestroyed())) {
            return true;
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Waits 200 ms after each focus gain or loss before re-applying full screen, giving
        // dialogs or system windows time to change the bars first.
        HandlerUtils.getMainHandler().postDelayed(() -> {
            hideSystemUI(getWindow());
        }, 200);
    }

    /**
     * Changed only by onGlobalLayout; it starts false, so the first close needs an earlier
     * detected open.
     */
    public boolean isSoftKeyboardOpened = false;

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        View content = getWindow().getDecorView();
        content.getWindowVisibleDisplayFrame(r);
        // Root height minus visible frame height is the obscured area; e.g. root 1080 with frame
        // 0..600 gives 480, above 100, so the keyboard counts as open, and a later frame 0..1080
        // gives 0 and closes it.
        int otherHeight = content.getRootView().getHeight() - (r.bottom - r.top);
        if (!isSoftKeyboardOpened && otherHeight > mMiniKeyboardHeight) {
            isSoftKeyboardOpened = true;
        } else //检测到是否显示为软键盘窗口的条件
            if (isSoftKeyboardOpened && otherHeight < mMiniKeyboardHeight) {
                //键盘已被关闭，重新隐藏系统栏
                isSoftKeyboardOpened = false;
                hideSystemUI(getWindow());
            }
    }


    /**
     * 原有虚拟键全透明, 不显示
     *
     * @param window
     */
    public static void hideSystemUI(Window window) {
        if (!needFull) {
            return;
        }
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // IMMERSIVE_STICKY lets the bars appear briefly after a swipe from the edge and then hide
        // again without this being called.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
