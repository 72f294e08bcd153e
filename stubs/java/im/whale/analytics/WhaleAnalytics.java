// Stand-in for the maker's analytics SDK class im.whale.analytics.WhaleAnalytics (not in the first commit,
// not served): records what the app reports, in memory, for tests to read; nothing is sent. Each
// tracked event keeps a copy of its properties together with the preset properties registered then.
package im.whale.analytics;

import android.content.Context;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WhaleAnalytics {
    private static final List<Event> EVENTS = new CopyOnWriteArrayList<>();
    private static final Map<String, Object> PRESET_PROPS = new ConcurrentHashMap<>();
    private static volatile WAConfig config;
    private static volatile boolean debug;
    private static volatile String userId;
    private static volatile String language;

    private WhaleAnalytics() {}

    public static void init(Context context, WAConfig waConfig, boolean debugMode) {
        config = waConfig;
        debug = debugMode;
    }

    public static void track(String eventName, Map<String, Object> properties) {
        EVENTS.add(new Event(eventName, properties, new HashMap<>(PRESET_PROPS), userId));
    }

    public static void login(String uid) {
        userId = uid;
    }

    public static void logout() {
        userId = null;
    }

    public static void setLanguage(String lang) {
        language = lang;
    }

    public static void registerPresetProp(JSONObject props) {
        for (Iterator<String> keys = props.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = props.opt(key);
            if (value == null || value == JSONObject.NULL) PRESET_PROPS.remove(key);
            else PRESET_PROPS.put(key, value);
        }
    }

    public static void unregisterPresetProp(String key) {
        PRESET_PROPS.remove(key);
    }

    public static List<Event> getEvents() {
        return Collections.unmodifiableList(EVENTS);
    }

    public static Map<String, Object> getPresetProps() {
        return Collections.unmodifiableMap(PRESET_PROPS);
    }

    public static WAConfig getConfig() {
        return config;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getLanguage() {
        return language;
    }

    /** Forgets everything recorded (for tests). */
    public static void reset() {
        EVENTS.clear();
        PRESET_PROPS.clear();
        config = null;
        debug = false;
        userId = null;
        language = null;
    }

    public static final class Event {
        public final String name;
        public final Map<String, Object> properties;
        public final Map<String, Object> presetProps;
        public final String userId;

        Event(String name, Map<String, Object> properties, Map<String, Object> presetProps, String userId) {
            this.name = name;
            this.properties = properties == null ? Collections.emptyMap() : new HashMap<>(properties);
            this.presetProps = presetProps;
            this.userId = userId;
        }
    }
}
