package com.tellalor;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.Process;

import com.tencent.event.EventController;
import com.tencent.event.EventDispatcher;
import com.tencent.event.EventDispatcherEnum;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The framework's Application base (BApp, then MApp, extend it). onCreate binds the event dispatcher
 * to the main thread and calls init(); sendEvent posts to the listeners registered on
 * getEventController().
 */
public class XApp extends Application {

    private static XApp sSelf;
    private static WeakReference<Activity> sCurActivity = new WeakReference<>(null);
    private static final List<Runnable> sDelayTasks = new ArrayList<>();
    private static volatile boolean sRunDelayTask;

    /** Read by NetWorkCheckInterceptor (route headers), DeviceTypeTool and ToastUtil. */
    public long mainThreadID;
    public String deviceSN = "";
    public String shop_id = "";
    public String company_id = "";
    public String user_id = "";

    private EventController mEventController;
    private volatile boolean mAppFront;
    private volatile boolean mBootDone;
    private String mServerUrl = "http://localhost/";

    public static XApp self() {
        return sSelf;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sSelf = this;
        mainThreadID = Looper.getMainLooper().getThread().getId();
        mEventController = new EventController();
        EventDispatcher.getInstance(mEventController).setListener(mEventController);
        init();
    }

    /** Subclasses set themselves up here (MApp calls super.init() first). */
    protected void init() {
    }

    public EventController getEventController() {
        return mEventController;
    }

    public static void sendEvent(int what) {
        EventDispatcher.sendEvent(what);
    }

    public static void sendEvent(int what, Object obj) {
        EventDispatcher.sendEvent(what, obj);
    }

    /** The activity last resumed (BaseActivity sets it), or null. */
    public static Activity getCurActivity() {
        return sCurActivity.get();
    }

    public static void setCurActivity(Activity activity) {
        sCurActivity = new WeakReference<>(activity);
    }

    /** Work postponed until the first screen is up; BaseActivity runs getDelayTaskRunner() off the main thread. */
    public static void addDelayTask(Runnable task) {
        synchronized (sDelayTasks) {
            sDelayTasks.add(task);
        }
    }

    public static boolean isRunDelayTask() {
        return sRunDelayTask;
    }

    public static Runnable getDelayTaskRunner() {
        return () -> {
            List<Runnable> tasks;
            synchronized (sDelayTasks) {
                if (sRunDelayTask) return;
                sRunDelayTask = true;
                tasks = new ArrayList<>(sDelayTasks);
                sDelayTasks.clear();
            }
            for (Runnable r : tasks) {
                try {
                    r.run();
                } catch (Throwable t) {
                    FLog.reportThrowable(t);
                }
            }
        };
    }

    public boolean isInMainThread() {
        return Thread.currentThread().getId() == mainThreadID;
    }

    public void setUserID(String userId) {
        user_id = userId == null ? "" : userId;
    }

    public void setCompanyID(String companyId) {
        company_id = companyId == null ? "" : companyId;
    }

    /** Sends UI_EVENT_APP_GOFRONT / UI_EVENT_APP_GOBACKGROUND when the state changes. */
    public void setAppFront(boolean front, int reason) {
        if (mAppFront == front) return;
        mAppFront = front;
        sendEvent(front ? EventDispatcherEnum.UI_EVENT_APP_GOFRONT : EventDispatcherEnum.UI_EVENT_APP_GOBACKGROUND, reason);
    }

    public boolean isAppFront() {
        return mAppFront;
    }

    /** The first screen is up. */
    public void onBootDone() {
        mBootDone = true;
    }

    public boolean isBootDone() {
        return mBootDone;
    }

    /** Finishes the task of the current activity and ends the process. */
    public void exit() {
        Activity activity = getCurActivity();
        if (activity != null) {
            activity.finishAffinity();
        }
        Process.killProcess(Process.myPid());
    }

    /** Base URL of the app's servers; MApp overrides it with its configured address. */
    public String getServerUrl() {
        return mServerUrl;
    }

    public void setServerUrl(String serverUrl) {
        mServerUrl = serverUrl;
    }
}
