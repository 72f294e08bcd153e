/*
 * Drives WOSManager uploads against one in-process server started per class. init points every
 * type's base URL at one address and re-initialises the manager for a newly created company, so
 * tests can switch type mid-class or aim at a dead port. upload and await poll while idling the
 * main looper by hand. Outcome records each callback and whether any ran off the main thread.
 * Other tests cover token and store failures, cancelling both the callback and coroutine uploads,
 * and Glide loads carrying added headers.
 */
package im.whale.wos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tellalor.XApp;
import com.tellalor.base.utils.OSSGlide;

import im.whale.alivia.localserver.LocalServer;
import im.whale.alivia.localserver.Model.RecordedRequest;
import im.whale.alivia.localserver.Model.StoredObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.TimeoutKt;

/**
 * Uploads through WOSManager as the app makes them (MainActivity's init for the company's
 * cloud, then asyncUploadFile as FeedbackActivity and the drawing screens call it), against the
 * local server: the upload token from WOS, the file to the store through the vendor SDK (OSS, S3,
 * OBS served; COS and BOS stand-ins), the object's URL from WOS. No native code: JDK TLS
 * (Conscrypt off) and legacy graphics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XApp.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class WOSManagerTest {
    /**
     * Shared by all tests and its request log only grows, so tests compare against counts taken
     * before they act.
     */
    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start(0);
        server.configureSdkSettings();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** What one upload reported to its callback, and whether always on the main thread. */
    static final class Outcome implements WosUploadCallback {
        /**
         * Thread-safe list and volatile fields, because a callback arriving off the main thread
         * must still be seen by the polling test.
         */
        final List<long[]> progress = new CopyOnWriteArrayList<>();
        volatile String url;
        volatile Integer failCode;
        volatile boolean offMain;

        @Override
        public void onSuccess(String url) {
            // The or-assignment keeps the flag set once any callback has run off the main looper's
            // thread.
            offMain |= !Looper.getMainLooper().isCurrentThread();
            this.url = url;
        }

        @Override
        public void onFail(int errorCode, String msg) {
            offMain |= !Looper.getMainLooper().isCurrentThread();
            failCode = errorCode;
        }

        @Override
        public void onProgress(long current, long total) {
            offMain |= !Looper.getMainLooper().isCurrentThread();
            progress.add(new long[]{current, total});
        }

        /**
         * An upload ends on either callback; a success leaves failCode null and a failure leaves
         * url null.
         */
        boolean done() {
            return url != null || failCode != null;
        }
    }

    /** MainActivity's init for a new company of this cloud, its WOS server at wosUrl. */
    private static String init(WOSType type, String cloud, String wosUrl) {
        server.setDefaultCloud(cloud);
        String companyId = server.createCompany("Company " + cloud, "owner-" + cloud + "@example.com").id;
        // All five type URLs get the same address, so whichever type init selects talks to wosUrl.
        BuildConfig.WHALE_OSS_URL = wosUrl;
        BuildConfig.WHALE_COS_URL = wosUrl;
        BuildConfig.WHALE_BOS_URL = wosUrl;
        BuildConfig.WHALE_AWS_URL = wosUrl;
        BuildConfig.WHALE_OBS_URL = wosUrl;
        WOSManager.getInstance().init(RuntimeEnvironment.getApplication(), type, companyId);
        return companyId;
    }

    private static File file(String name, int size) throws Exception {
        byte[] data = new byte[size];
        // Seeded with the size, so the same size yields the same bytes on every run.
        new Random(size).nextBytes(data);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), data);
        return f;
    }

    private static Outcome upload(File f) throws InterruptedException {
        Outcome out = new Outcome();
        WOSManager.getInstance().asyncUploadFile("", "", f, out);
        await(out::done);
        // Checked only after completion, so one stray off-main callback anywhere in the upload
        // fails the test.
        assertFalse(out.offMain);
        return out;
    }

    /**
     * Polls for up to 30 s. Each round idles the main looper so posted callbacks run, then sleeps
     * 5 ms to let background threads move.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** One upload for a company of this cloud: the bytes reach the store, progress and the URL come back. */
    private static void assertUploads(WOSType type, String cloud, String store) throws Exception {
        // Taken before init, because earlier uploads on the shared server already made token
        // requests.
        int tokens = server.requests("/v2/token").size();
        // Each call creates a fresh company, and the checks below expect exactly one new token
        // request for it.
        String companyId = init(type, cloud, server.baseUrl());
        File f = file("photo-" + store + ".png", 300_000);
        Outcome out = upload(f);

        assertNull(store + " failed", out.failCode);
        StoredObject stored = server.object(out.url);
        assertNotNull(store + ": no object at " + out.url, stored);
        assertEquals(store, stored.store);
        // The stored path must hold the company id under "/mobile/" and keep the ".png" ending.
        assertTrue(stored.path, stored.path.contains("/" + companyId + "/mobile/") && stored.path.endsWith(".png"));
        assertArrayEquals(Files.readAllBytes(f.toPath()), stored.data);
        assertFalse(store + ": no progress", out.progress.isEmpty());
        // The last progress report's total equals the file size, 300_000 here.
        assertEquals(f.length(), out.progress.get(out.progress.size() - 1)[1]);
        // one token, its request signed by BodyInterceptor
        List<RecordedRequest> tokenRequests = server.requests("/v2/token");
        assertEquals(tokens + 1, tokenRequests.size());
        // The new request sits at index tokens, right after the ones counted before.
        RecordedRequest token = tokenRequests.get(tokens);
        assertTrue(token.body, token.body.contains(companyId));
        assertTrue(token.headers.get("x-whale-authorization").startsWith("HMAC-SHA256 Credential="));
        assertNotNull(token.headers.get("x-whale-content-sha256"));
    }

    @Test
    public void uploadsToEachCloud() throws Exception {
        assertUploads(WOSType.OSS, "aliyun", "oss");
        assertUploads(WOSType.COS, "tencent", "cos");
        assertUploads(WOSType.BOS, "baidu", "bos");
        assertUploads(WOSType.OBS, "huawei", "obs");
    }

    @Test
    public void uploadsToS3() throws Exception {
        assertUploads(WOSType.AWS, "aws", "s3");
    }

    @Test
    public void failedTokenRequestAndRefusedUploadReachOnFail() throws Exception {
        File f = file("feedback.png", 50_000);
        int unusedPort;
        // Binding port 0 and closing the socket leaves a free port with nothing listening, so the
        // token request cannot connect.
        try (ServerSocket s = new ServerSocket(0)) {
            unusedPort = s.getLocalPort();
        }
        init(WOSType.OSS, "aliyun", "http://127.0.0.1:" + unusedPort);
        Outcome noToken = upload(f);
        // A connection failure while fetching the token is reported as ERROR_CODE_OTHER_ERROR.
        assertEquals(Integer.valueOf(WOSConstant.ERROR_CODE_OTHER_ERROR), noToken.failCode);

        init(WOSType.OSS, "aliyun", server.baseUrl());
        // A successful upload here leaves a token in use, which the next step invalidates.
        assertNotNull(upload(f).url);
        int tokens = server.requests("/v2/token").size();
        server.expireUploadTokens();
        // the cached token is refused by the store: 403, and the token is dropped ...
        Outcome refused = upload(f);
        // The store's refusal reaches onFail with its HTTP status as the code.
        assertEquals(Integer.valueOf(403), refused.failCode);
        assertNull(refused.url);
        // The refused upload made no token request of its own.
        assertEquals(tokens, server.requests("/v2/token").size());
        // ... so the next upload gets a new token and goes through
        assertNotNull(upload(f).url);
        // Only the upload after the refusal fetched a token, one more than before.
        assertEquals(tokens + 1, server.requests("/v2/token").size());
    }

    @Test
    public void cancelTaskStopsAnUpload() throws Exception {
        init(WOSType.OSS, "aliyun", server.baseUrl());
        File f = file("drawing.png", 200_000);
        int puts = (int) server.requests().stream().filter(r -> "PUT".equals(r.method)).count();
        int urls = server.requests("/object").size();
        // A 20 s store delay holds the PUT open so it can be cancelled mid-flight. The finally
        // block resets it so later tests on the shared server are not slowed.
        server.setUploadDelayMillis(20_000);
        try {
            Outcome out = new Outcome();
            WOSManager.getInstance().asyncUploadFile(f, out);
            // Waits until the store has received this upload's PUT, so the cancel hits a running
            // transfer.
            await(() -> server.requests().stream().filter(r -> "PUT".equals(r.method)).count() > puts);
            // Uploads are cancelled by the file's absolute path.
            WOSManager.getInstance().cancelTask(f.getAbsolutePath());
            await(out::done);
            assertNull(out.url);
            assertEquals(Integer.valueOf(WOSConstant.ERROR_CODE_OTHER_ERROR), out.failCode);
            // No URL request followed, so the cancelled upload never reached its last step.
            assertEquals(urls, server.requests("/object").size());
        } finally {
            server.setUploadDelayMillis(0);
        }
    }

    @Test
    public void uploadingNoFilesCompletes() throws Exception {
        // the suspending multi-file upload returns at once for an empty list (waits at most 5 s)
        Object result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, outer) -> TimeoutKt.withTimeoutOrNull(5_000L,
                        (inner, cont) -> WOSManagerUtils.Companion.uploadFile("app", "0",
                                Collections.<File>emptyList(), false, null, cont),
                        outer));
        // String.valueOf puts the actual result, or null after the 5 s timeout, into the failure
        // message.
        assertTrue(String.valueOf(result), result instanceof WOSResult.OnComplete);
    }

    @Test
    public void cancelledUploadStopsAndReportsNothingMore() throws Exception {
        // the suspending multi-file upload, cancelled while its file is on its way
        init(WOSType.OSS, "aliyun", server.baseUrl());
        File f = file("sketch.png", 200_000);
        int puts = (int) server.requests().stream().filter(r -> "PUT".equals(r.method)).count();
        int urls = server.requests("/object").size();
        List<String> heard = new CopyOnWriteArrayList<>();
        server.setUploadDelayMillis(3_000);
        try {
            // Runs on the IO dispatcher in GlobalScope, so the test thread stays free to poll and
            // cancel the job.
            Job job = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                    (scope, cont) -> WOSManagerUtils.Companion.uploadFile("app", "0", List.of(f), false,
                            (success, progress, failure, cancel) -> {
                                // Labels each report: a non-null cancel wins over progress, and
                                // anything else counts as a result.
                                heard.add(cancel != null ? "cancel" : progress != null ? "progress" : "result");
                                return Unit.INSTANCE;
                            }, cont));
            await(() -> server.requests().stream().filter(r -> "PUT".equals(r.method)).count() > puts);
            job.cancel((CancellationException) null);
            long end = System.currentTimeMillis() + 5_000;
            // Idles for 5 s, longer than the 3 s store delay, so an upload that kept going would
            // report a result or fetch a URL before the checks.
            await(() -> System.currentTimeMillis() > end);
            assertEquals("cancel", heard.get(heard.size() - 1));
            assertEquals(urls, server.requests("/object").size());
        } finally {
            server.setUploadDelayMillis(0);
        }
    }

    /** Records the outcome of one Glide load. */
    static final class Load implements RequestListener<Drawable> {
        /**
         * Null until Glide reports, then true or false, so await can tell "not yet" from a
         * failure.
         */
        volatile Boolean ok;

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            ok = false;
            // Returning false leaves Glide's usual handling in place, as does the false in
            // onResourceReady.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            ok = true;
            return false;
        }
    }

    @Test
    public void glideLoadsUploadedImagesWithVerifyHeaders() throws Exception {
        init(WOSType.OSS, "aliyun", server.baseUrl());
        String[] urls = new String[2];
        for (int i = 0; i < urls.length; i++) {
            File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poster" + i + ".png");
            // Widths 40 and 41 make the two images, and so their uploaded bytes, differ.
            ImageIO.write(new BufferedImage(40 + i, 30, BufferedImage.TYPE_INT_RGB), "png", png);
            urls[i] = upload(png).url;
        }
        // as MApp sets it up
        WOSGlide.addImgVerify("Referer", "web.service.example");
        OSSGlide.addImgVerify("Referer", "web.service.example");
        for (int i = 0; i < urls.length; i++) {
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());
            // Glide waits for an ImageView target's size, so the view is measured and laid out to
            // 80×60 first.
            view.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 80, 60);
            Load load = new Load();
            // The first image goes through WOSGlide and the second through OSSGlide, so each
            // helper's header setup is checked.
            if (i == 0) WOSGlide.loadImage(urls[i], view, load);
            else OSSGlide.loadImage(urls[i], view, load);
            await(() -> load.ok != null);
            assertTrue(urls[i], load.ok);
            assertNotNull(view.getDrawable());
            String path = server.object(urls[i]).path;
            List<RecordedRequest> gets = server.requests(path);
            // The last GET for the object's path carried the Referer value added above.
            assertEquals("web.service.example", gets.get(gets.size() - 1).headers.get("referer"));
        }
    }
}
