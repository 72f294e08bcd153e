/*
 * Runs one background thread that uploads log files whose paths arrive on the shared
 * NDKCallback.logSet queue. Each path is read, posted to API_PATH with okhttp and, on success,
 * handed to NDKCallback.uploadSuccessAndRenameFile; on failure the thread waits a minute and
 * re-queues the path. A poll that times out without a path triggers a flush of log files once
 * logging has been idle long enough. start(Context) must run first because it supplies the HTTP
 * client, and destroy ends the loop and clears the singleton.
 */
package com.tellalor.log.net;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tellalor.log.LogTimer;
import com.tellalor.log.NDKCallback;
import com.tellalor.log.WLog;
import com.tellalor.log.WLogInit;
import com.tellalor.log.WXlog;
import com.tellalor.log.utils.FileIOUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpLogUploader extends Thread {
    public static final String API_PATH_HTTPS = "https://log-https.example/chunnel/runmanytask";
    public static final String API_PATH_HTTP = "http://log-http.example/chunnel/runmanytask";
    public static final String API_PATH_HTTPS_TX = "https://log-https-tx.example/chunnel/runmanytask";
    public static final String API_PATH_HTTP_TX = "http://log-http-tx.example/chunnel/runmanytask";
    /**
     * updateCloud sets this only for WLog.cloudType 1 or 2; for any other value it keeps its
     * previous value.
     */
    public static String API_PATH;

    public static String TABLE_NAME = "pad_log_lite";
    final public static MediaType TXT = MediaType.parse("text/plain");

    /**
     * In seconds: each queue poll waits 180, and the idle check in run compares against 180000 ms.
     */
    public static int POLL_TIMEOUT = 60 * 3;

    private OkHttpClient client;
    private volatile boolean isRunning = false;

    /**
     * Volatile so the unlocked first check in getInstance sees a fully constructed object.
     */
    private static volatile HttpLogUploader instance = null;

    public static HttpLogUploader getInstance() {
        if (instance == null) {
            synchronized (HttpLogUploader.class) {
                if (instance == null) {
                    instance = new HttpLogUploader();
                }
            }
        }
        return instance;
    }

    private HttpLogUploader() {
        updateCloud();
    }

    public static void updateCloud() {
        if (WLog.cloudType == 1) {
            // Plain HTTP is chosen when WLogInit.usingHttp is set or the device runs API 19
            // (KitKat) or older; otherwise HTTPS.
            if (WLogInit.usingHttp || Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                API_PATH = API_PATH_HTTP;
            } else {
                API_PATH = API_PATH_HTTPS;
            }
        }else if (WLog.cloudType == 2) {
            if (WLogInit.usingHttp || Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                API_PATH = API_PATH_HTTP_TX;
            } else {
                API_PATH = API_PATH_HTTPS_TX;
            }
        }
    }

    /**
     * The client is replaced on every call, but the thread is started only while isRunning is
     * false.
     */
    public synchronized void start(Context context) {
        this.client = OkHttpClientFactory.getSingleInstance(context.getCacheDir());
        if (!isRunning) {
            // Set before the thread starts: run() loops only while it is true.
            isRunning = true;
            super.start();
        }
    }

    /**
     * Clearing instance lets getInstance build a fresh thread later, since one Thread object
     * cannot be started twice.
     */
    public synchronized void destroy() {
        isRunning = false;
        synchronized (HttpLogUploader.class) {
            if (instance == this) {
                instance = null;
            }
        }
        shutdown();
    }

    private void shutdown() {
    }

    /**
     * Returns the value readFileAllString puts in lines[0] after a successful post. It returns 0
     * when the file is missing or empty or its text does not start with '{', the negated HTTP
     * status on a non-2xx reply, and -1 on any thrown error.
     */
    private int postLogFile(String path) {
        File file = new File(path);
        WXlog.d("postLogpath " + file.length());
        if (file.exists() && (file.length() != 0)) {
            int[] lines = new int[1];
            try {
                String postData = FileIOUtils.readFileAllString(path, lines);
                // Drops only the final CRLF: "{a}\r\n{b}\r\n" becomes "{a}\r\n{b}". A file holding
                // just "\r\n" gives last == 0, is left unchanged, and is deleted below.
                if (postData.endsWith("\r\n")) {
                    int last = postData.lastIndexOf("\r\n");
                    if (last > 0) {
                        postData = postData.substring(0, last);
                    }
                }
                // Such a file is deleted, and returning 0 makes run treat it as done.
                if (postData.length() == 0 || !postData.startsWith("{")) {
                    file.delete();
                    return 0;
                }
                WXlog.d("postLogpath " + postData.length() + "|||||||||||" + (postData.length() > 400 ?
                        postData.substring(0, 400) : postData) + ">>>>>>>>>>");
                Request request = getLogPostRequest(API_PATH, postData);
                // The call is synchronous on this thread; an IOException falls to the catch and
                // yields -1.
                Response response = client.newCall(request).execute();
                try {
                    if (response.isSuccessful()) {
                        return lines[0];
                    } else {
                        WXlog.d("postLog Err:" + response.code() + " " + response.message());
                        return -response.code();
                    }
                } finally {
                    // The finally block closes the response after both the success return and the
                    // error return.
                    response.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                WXlog.d(WLog.getStackTraceString(e));
                return -1;
            }
        }
        return 0;
    }

    @Override
    public void run() {
        // Thread.run does nothing here because this thread was created without a Runnable.
        super.run();
        int lineCount = 0;
        try {
            while (isRunning) {
                String path = null;
                try {
                    // Waits up to POLL_TIMEOUT seconds. A timeout gives null, and an interruption
                    // is only printed, which also leaves path null.
                    path = NDKCallback.logSet.poll(POLL_TIMEOUT, TimeUnit.SECONDS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                WXlog.d("HttpLogUploader >>> " + (path));
                // Rechecked after the wait so that destroy stops the loop without another upload.
                if (!isRunning)
                    break;
                if (!TextUtils.isEmpty(path)) {
                    WXlog.d(" FileLogWorker poll ===>>>>>>> " + path + "::");
                    int lines = postLogFile(path);
                    // Zero counts as success, so missing or discarded files are also passed to
                    // uploadSuccessAndRenameFile.
                    if (lines >= 0) {
                        NDKCallback.uploadSuccessAndRenameFile(path);
                        lineCount += lines;
                    } else {
                        try {
                            // A failed upload is retried after 60000 ms, and the path is re-queued
                            // only if the file still exists.
                            Thread.sleep(1000 * 60);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        if (new File(path).exists()) {
                            NDKCallback.logSet.add(path);
                        }
                        continue;
                    }
                    WXlog.d(" post FileLog === " + path + "::" + lines + ">>" + lineCount);
                } else {
                    // Flushes when no path arrived and at least 180000 ms have passed since
                    // LogTimer's lastTime.
                    if ((SystemClock.elapsedRealtime() - LogTimer.getInstance().lastTime) >= POLL_TIMEOUT * 1000) {
                        WLog.flushLogFiles();
                    }
                    WXlog.d(" post FileLog ===>>>>>>> " + path + "::");
                }
            }
        } catch (Throwable e) {
            WXlog.d(" catch Exception failed !!!!! === " + WLog.getStackTraceString(e));
            e.printStackTrace();
        } finally {
            shutdown();
            // When the loop ends through an exception, isRunning is still true, so destroy clears
            // the singleton.
            if (isRunning) {
                destroy();
            }
        }
    }

    public static Request getLogPostRequest(String url, String postStr) {
        // The body is "name=" plus TABLE_NAME, "&&data=" and the file text, e.g.
        // "name=pad_log_lite&&data={...}", sent as text/plain.
        RequestBody body = RequestBody.create(TXT, "name=" + TABLE_NAME + "&&data=" + postStr);
        Request.Builder builder = new Request.Builder().url(url);
        builder.post(body);
        return builder.build();
    }

}
