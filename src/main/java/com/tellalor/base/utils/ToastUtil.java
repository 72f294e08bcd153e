/*
 * Static toast helpers. Text and resource toasts go through a replaceable ToastManager, which
 * shows them at once on the main thread and otherwise posts them to the main handler. Custom-view
 * toasts are shown directly, and the latest one is kept so dimissToast can cancel it.
 */
package com.tellalor.base.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tellalor.Global;
import com.tellalor.XApp;

public class ToastUtil {
    private static ToastManager tm = new ToastManager();

    private static volatile Toast toast = null;

    public static void setTM(ToastManager mtm) {
        // Passing null turns the text and resource toasts off, since each one checks tm first.
        tm = mtm;
    }

    public static void toastMsg(String msg) {
        if (tm != null) {
            tm.toastMsg(msg, Toast.LENGTH_SHORT);
        }
    }

    public static void toastMsgLong(String msg) {
        if (tm != null) {
            tm.toastMsg(msg, Toast.LENGTH_LONG);
        }
    }

    public static void toastMsg(int resID) {
        if (tm != null) {
            tm.toastMsg(resID, Toast.LENGTH_SHORT);
        }
    }

    public static void toastMsgLong(int resID) {
        if (tm != null) {
            tm.toastMsg(resID, Toast.LENGTH_LONG);
        }
    }

    public static void toastDebug(String msg) {
        // Shows only while Global.isDev() returns true.
        if (Global.isDev()) {
            ToastUtil.toastMsg(msg);
        }
    }

    public static void toastDebug(int resID) {
        if (Global.isDev()) {
            ToastUtil.toastMsg(resID);
        }
    }

    public static void ToastShow(Context activity, ViewGroup viewGroup, int layout_id){
        // With a non-null viewGroup, inflate attaches the layout to it and returns viewGroup,
        // which then becomes the toast's view.
        View v = LayoutInflater.from(activity).inflate(layout_id, viewGroup);

        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.show();
        // Only the latest custom toast is kept, so dimissToast cannot cancel earlier ones.
        ToastUtil.toast = toast;
    }


    public static void ToastShow(Context activity, View v){
        Toast toast = new Toast(activity);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);
        toast.show();
        ToastUtil.toast = toast;
    }

    public synchronized static void dimissToast(){
        if(toast!=null) {
            toast.cancel();
            toast = null;
        }
    }

    public static class ToastManager {
        public void toastMsg(final String msg, final int duration) {
            // Off the main thread the same call is posted to the main handler; there the thread id
            // check passes and the toast is shown.
            if (Thread.currentThread().getId() == XApp.self().mainThreadID) {
                Toast.makeText(XApp.self().getApplicationContext(), msg, duration).show();
            } else {
                HandlerUtils.getMainHandler().post(() -> {
                    toastMsg(msg, duration);
                });
            }
        }

        public void toastMsg(final int resId, final int duration) {
            if (Thread.currentThread().getId() == XApp.self().mainThreadID) {
                Toast.makeText(XApp.self().getApplicationContext(), resId, duration).show();
            } else {
                HandlerUtils.getMainHandler().post(() -> {
                    toastMsg(resId, duration);
                });
            }
        }
    }


}
