/*
 * Checks the log pipeline in two steps: first the formatters, the level interceptor and the
 * Android logger one by one, then the whole path through WLogInit and WLog to HttpLogUploader,
 * which posts the log file to a LocalServer. The second test configures WLog with a table name, a
 * formatter, an INFO-level interceptor and a logger, points the uploader's static API path at the
 * server, then writes and flushes. It waits first for the posted body and then for a file in the
 * table's directory to carry the uploaded suffix.
 */
package com.tellalor.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.tellalor.XApp;
import com.tellalor.log.formatter.DefaultFormatter;
import com.tellalor.log.formatter.WLogFormatter;
import com.tellalor.log.interceptor.LevelInterceptor;
import com.tellalor.log.logger.AndroidLogger;
import com.tellalor.log.net.HttpLogUploader;
import com.tellalor.test.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Log formatters, interceptor and logger write a line; HttpLogUploader posts the log file to 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApp.class)
public class LogTest {

    @Test
    public void formatsFiltersAndLogs() {
        // Each argument becomes a JSON string field with inner quotes escaped, followed by a
        // timestamp, e.g. page="home" becomes "page=\"home\""; the line ends with CRLF.
        String line = WLogFormatter.format("open", "page=\"home\"", "12");
        assertTrue(line.startsWith("{\"action\":\"open\",\"payload\":\"page=\\\"home\\\"\",\"diff\":\"12\",\"timestamp\":"));
        assertTrue(line.endsWith("}\r\n"));
        // DefaultFormatter keeps only the message and appends CRLF; level and tag are not in the
        // output.
        assertEquals("hi\r\n", new DefaultFormatter().format(Log.INFO, "t", "hi"));

        LevelInterceptor interceptor = new LevelInterceptor();
        // With level WARN, intercept answers false for DEBUG, below it, and true for ERROR, above
        // it.
        interceptor.setLevel(Log.WARN);
        assertFalse(interceptor.intercept(Log.DEBUG, "t", "x"));
        assertTrue(interceptor.intercept(Log.ERROR, "t", "x"));

        // Robolectric's ShadowLog captures android.util.Log output, so the line can be found by
        // its tag.
        new AndroidLogger().println(Log.WARN, "LogTest", "a log line");
        assertTrue(ShadowLog.getLogsForTag("LogTest").stream().anyMatch(l -> l.msg.equals("a log line")));
    }

    @Test
    public void uploaderPostsLogFile() throws Exception {
        try (LocalServer server = new LocalServer()) {
            LinkedBlockingQueue<String> posted = new LinkedBlockingQueue<>();
            server.route("/chunnel/runmanytask", r -> {
                posted.add(r.body);
                return "{}";
            });
            WLogInit.WLogInitConfig config = new WLogInit.WLogInitConfig();
            // The table name is the log directory under files/wlog and the name field of the
            // uploaded body.
            config.tableName = "alivia_test_log";
            config.formatter = new DefaultFormatter();
            LevelInterceptor interceptor = new LevelInterceptor();
            interceptor.setLevel(Log.INFO);
            config.interceptor = interceptor;
            config.logger = new AndroidLogger();
            WLogInit.init(XApp.self(), config);
            // server.url() already ends with a slash, so the path is appended without one.
            HttpLogUploader.API_PATH = server.url() + "chunnel/runmanytask";

            // This line is expected first in the uploaded data.
            WLog.write(WLogFormatter.format("login", "ok", "3"));
            // DEBUG is below the INFO level set above, so this line must not reach the file.
            WLog.d("LogTest", "below the level: not written");
            // Starts the upload; the post and the file marking happen asynchronously, hence the
            // waits below.
            WLog.flushLogFiles();

            String body = posted.poll(15, TimeUnit.SECONDS);
            assertNotNull(body);
            // The body has the form name=<table>&&data=<logged lines>; the body is the failure
            // message so a mismatch shows it.
            assertTrue(body, body.startsWith("name=alivia_test_log&&data={\"action\":\"login\",\"payload\":\"ok\""));
            assertFalse(body.contains("below the level"));
            File dir = new File(XApp.self().getFilesDir(), "wlog/alivia_test_log");
            // Polls every 20 ms for up to 5 s until a file ends with the uploaded suffix, then
            // requires exactly one such file.
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end && dir.list((d, n) -> n.endsWith(NDKCallback.UPLOADED_SUFFIX)).length == 0)
                Thread.sleep(20);
            assertEquals(1, dir.list((d, n) -> n.endsWith(NDKCallback.UPLOADED_SUFFIX)).length);
        }
    }
}
