// Stand-in for MobSDK's com.mob.MobSDK (not served here): records the user's privacy-policy answer, which
// the SDK must have before its features are used.
package com.mob;

public final class MobSDK {
    private static volatile Boolean policyGranted;

    private MobSDK() {}

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) callback.onComplete(null);
    }

    /** The last answer submitted, or null before any. */
    public static Boolean getPolicyGrantResult() {
        return policyGranted;
    }
}
