// Stand-in for the maker's event SDK class im.whale.event.wevent.WhaleDataAPI (not in the first commit,
// not served): records what the app reports, in memory, for tests to read; nothing is sent. get() gives
// the one instance whether or not init has run; each tracked record keeps a copy of its data together
// with the common params added so far.
package im.whale.event.wevent;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WhaleDataAPI {
    private static final WhaleDataAPI INSTANCE = new WhaleDataAPI();

    private final Map<String, Object> params = new ConcurrentHashMap<>();
    private final List<Record> records = new CopyOnWriteArrayList<>();
    private volatile boolean initialized;
    private volatile boolean debug;
    private volatile Object config;

    private WhaleDataAPI() {}

    /** logConfig is the app's log settings (com.tellalor.log.WLogInit.WLogInitConfig), kept as given. */
    public static void init(Application application, boolean debugMode, Object logConfig) {
        INSTANCE.initialized = true;
        INSTANCE.debug = debugMode;
        INSTANCE.config = logConfig;
    }

    public static WhaleDataAPI get() {
        return INSTANCE;
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A null value removes the param. */
    public void addParam(String key, Object value) {
        if (value == null) params.remove(key);
        else params.put(key, value);
    }

    public void track(String table, Map<String, Object> data) {
        records.add(new Record(table, data, new HashMap<>(params)));
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isDebug() {
        return debug;
    }

    public Object getConfig() {
        return config;
    }

    public Map<String, Object> getParams() {
        return Collections.unmodifiableMap(params);
    }

    public List<Record> getRecords() {
        return Collections.unmodifiableList(records);
    }

    /** Forgets everything recorded (for tests). */
    public void reset() {
        params.clear();
        records.clear();
        initialized = false;
        debug = false;
        config = null;
    }

    public static final class Record {
        public final String table;
        public final Map<String, Object> data;
        public final Map<String, Object> params;

        Record(String table, Map<String, Object> data, Map<String, Object> params) {
            this.table = table;
            this.data = data == null ? Collections.emptyMap() : new HashMap<>(data);
            this.params = params;
        }
    }
}
