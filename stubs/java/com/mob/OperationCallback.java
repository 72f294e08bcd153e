// Stand-in for MobSDK's com.mob.OperationCallback (not served here): the outcome of an SDK operation.
package com.mob;

public interface OperationCallback<T> {
    void onComplete(T result);

    void onFailure(Throwable t);
}
