// Stand-in for MMKV (com.tencent:mmkv): the served AAR needs its native library, which does not load on the
// JVM. Only what the project calls (BaseDirectRetrofit, XEngine): defaultMMKV(), encode/decodeString/removeValueForKey.
// Values live in memory and in one properties file under the app's files dir.
package com.tencent.mmkv;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class MMKV {
    private static MMKV sDefault;
    private final Properties values = new Properties();
    private final File file;

    private MMKV(File file) {
        this.file = file;
        if (file != null && file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The instance is created lazily on the first call, whereas the library throws
     * IllegalStateException here unless MMKV.initialize has run first.
     */
    public static synchronized MMKV defaultMMKV() {
        if (sDefault == null) {
            Context app = currentApplication();
            sDefault = new MMKV(app == null ? null : new File(new File(app.getFilesDir(), "mmkv"), "mmkv.default"));
        }
        return sDefault;
    }

    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized boolean encode(String key, String value) {
        if (value == null) values.remove(key);
        else values.setProperty(key, value);
        save();
        // This returns true even when save failed to write the file, whereas the library returns
        // false when the value could not be stored.
        return true;
    }

    public synchronized String decodeString(String key) {
        return values.getProperty(key);
    }

    public synchronized String decodeString(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }

    public synchronized void removeValueForKey(String key) {
        if (key != null) values.remove(key);
        save();
    }

    private void save() {
        if (file == null) return;
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException ignored) {
        }
    }
}
