// Stand-in for the maker's analytics SDK class im.whale.analytics.sdk.WhaleDataAPI (not in the first
// commit, not served): records whether reports go to the test environment; nothing is sent.
package im.whale.analytics.sdk;

public final class WhaleDataAPI {
    private static volatile boolean upToTestEnv;

    private WhaleDataAPI() {}

    public static void setUpToTestEnv(boolean toTestEnv) {
        upToTestEnv = toTestEnv;
    }

    public static boolean isUpToTestEnv() {
        return upToTestEnv;
    }
}
