package im.whale.isd.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's push hub: init registers this device and gives it its push client id (the token sent
 * to the server as cid, kept in prefs "push"); PushReceiver hands every message here and the
 * listeners hear it. A listener added after registration is told the token at once.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final List<PushListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String token;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        token = getToken(context);
        for (PushListener l : listeners) l.onRegisterSuccess(token);
    }

    public void addPushListener(PushListener listener) {
        if (listener == null || listeners.contains(listener)) return;
        listeners.add(listener);
        if (token != null) listener.onRegisterSuccess(token);
    }

    public void removePushListener(PushListener listener) {
        listeners.remove(listener);
    }

    /** This device's push client id (made once, then kept). */
    public String getToken(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("push", Context.MODE_PRIVATE);
        String t = sp.getString("token", null);
        if (TextUtils.isEmpty(t)) {
            t = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", t).apply();
        }
        return t;
    }

    public void onTextMessage(PushMessage message) {
        for (PushListener l : listeners) l.onTextMessage(message);
    }

    public void onNotifyMessage(PushMessage message) {
        for (PushListener l : listeners) l.onNotifyMessage(message);
    }

    public void onClickNotify(PushMessage message) {
        for (PushListener l : listeners) l.onClickNotify(message);
    }

    public void onCleanNotify(PushMessage message) {
        for (PushListener l : listeners) l.onCleanNotify(message);
    }
}
