package im.whale.isd.common.test;

import android.os.Looper;

import im.whale.alivia.localserver.LocalServer;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local server (stubs/server) for the common module's tests: one per test JVM, started on a
 * free port the first time it is asked for (the app's singletons keep the address they first read).
 */
public final class TestServer {
    private static LocalServer server;

    public static synchronized LocalServer get() {
        if (server == null) {
            try {
                server = LocalServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** "http://127.0.0.1:port/". */
    public static String url() {
        return get().baseUrl() + "/";
    }

    /** Runs the main looper until the condition holds (network answers come on other threads). */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private TestServer() {
    }
}
