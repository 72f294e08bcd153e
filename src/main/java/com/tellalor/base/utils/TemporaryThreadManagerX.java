/*
 * Keeps one scheduled thread pool per namespace key in a static map, created on the first request
 * for that key and returned unchanged on every later request. The thread count only matters for
 * that first creation; later calls with another count get the existing pool. The constructor
 * assigns the inherited executor and falls back to simpler pools if creation throws.
 */
package com.tellalor.base.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * 线程池改造, 目的是部分短时间线程组可以与其线程组隔开，独立出来
 *
 */
public class TemporaryThreadManagerX extends TemporaryThreadManager {

    /**
     * Keyed by namespace and shared by all get overloads; entries are only added here, never
     * removed.
     */
    private static final Map<String, TemporaryThreadManager> CACHE_MAP = new ConcurrentHashMap<>();

    /**
     * the constructor to create a thread pool
     * falls back to half the threads, then to 5 threads
     */
    private TemporaryThreadManagerX(int threads) {
        // If creating the pool with LowThreadFactory throws, it retries with half the threads and
        // the default factory, then with a fixed 5; for example, 10 threads fall back to 5.
        try {
            executor = Executors.newScheduledThreadPool(threads, new TemporaryThreadManager.LowThreadFactory());
        } catch (Throwable e1) {
            try {
                executor = Executors.newScheduledThreadPool(
                        threads / 2);
            } catch (Throwable th) {
                executor = Executors.newScheduledThreadPool(5);
            }
        }
    }



    public static synchronized TemporaryThreadManager get() {
        return get(10);
    }

    /**
     * Uses the shared "default_key" namespace, so it returns the same pool as get() whichever
     * count comes first.
     */
    public static synchronized TemporaryThreadManager get(int threads) {
        return get("default_key", threads);
    }

    public static TemporaryThreadManager get(String namespace, int threads) {
        synchronized (TemporaryThreadManagerX.class) {
            // Lookup and insert run under the class lock, so two callers with the same new
            // namespace cannot both create a pool.
            TemporaryThreadManager result = CACHE_MAP.get(namespace);
            if (result != null) return result;

            synchronized (TemporaryThreadManagerX.class) {
                // see if someone else created it since our last test
                result = CACHE_MAP.get(namespace);
                if (result != null) return result;

                result = new TemporaryThreadManagerX(threads);
                CACHE_MAP.put(namespace, result);
                return result;
            }
        }
    }

}
