/*
 * Downloads a URL to a file. downloadFile creates a DownloadTask with a new id and returns it at
 * once, while the transfer runs on the TemporaryThreadManager pool. Bytes go to a sibling .tmp
 * file that replaces the target only after the whole body has arrived. Callbacks fire on the
 * worker thread, and setting isCancel on the returned task stops the transfer.
 */
package com.tellalor.framework.engine;

import com.tellalor.base.utils.TemporaryThreadManager;
import com.tellalor.framework.client.OkHttpClientUtil;
import com.tellalor.framework.model.DownloadTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads files over the app's OkHttpClient on a background thread, reporting progress. */
public class FileEngine {
    private static final FileEngine INSTANCE = new FileEngine();
    private static final AtomicInteger IDS = new AtomicInteger();

    public interface ProgressCallback {
        void onProgressChange(DownloadTask task);

        void onComplete(DownloadTask task);

        void onError(Exception e, DownloadTask task);
    }

    public static FileEngine getInstance() {
        return INSTANCE;
    }

    public DownloadTask downloadFile(String url, String savePath, ProgressCallback callback) {
        DownloadTask task = new DownloadTask();
        // Ids come from a process-wide counter that starts at 1.
        task.taskID = IDS.incrementAndGet();
        task.url = url;
        task.filePath = savePath;
        task.fileName = new File(savePath).getName();
        TemporaryThreadManager.get().start(() -> run(task, callback));
        return task;
    }

    private void run(DownloadTask task, ProgressCallback callback) {
        File target = new File(task.filePath);
        File tmp = new File(task.filePath + ".tmp");
        try {
            File dir = target.getAbsoluteFile().getParentFile();
            if (dir != null) dir.mkdirs();
            Request request = new Request.Builder().url(task.url).build();
            try (Response response = OkHttpClientUtil.getClient().newCall(request).execute()) {
                // A non-2xx status becomes an exception, so it takes the same error path as a
                // network failure.
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + task.url);
                ResponseBody body = response.body();
                // contentLength is -1 when the server sends no length, so totalSize may be -1 or
                // 0, and then no progress fraction can be computed.
                task.totalSize = body == null ? 0 : body.contentLength();
                long start = System.nanoTime();
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[16 * 1024];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        // Cancellation is checked once per chunk, so it takes effect after the
                        // next read returns.
                        if (task.isCancel) throw new IOException("cancelled");
                        out.write(buf, 0, n);
                        task.currentSize += n;
                        double secs = (System.nanoTime() - start) / 1e9;
                        // Average bytes per second since the start; for example, 2,000,000 bytes
                        // after 4 s gives 500,000.
                        task.netSpeed = secs > 0 ? (float) (task.currentSize / secs) : 0;
                        if (callback != null) callback.onProgressChange(task);
                    }
                }
            }
            // renameTo can fail when the destination exists, so the old file is removed first.
            if (target.exists()) target.delete();
            if (!tmp.renameTo(target)) throw new IOException("cannot move " + tmp + " to " + target);
            task.download_status = 1;
            if (callback != null) callback.onComplete(task);
        } catch (Exception e) {
            // Any failure removes the temporary file and marks the task -1; success marks it 1.
            tmp.delete();
            task.download_status = -1;
            if (callback != null) callback.onError(e, task);
        }
    }
}
