/*
 * Hands tasks to one cached thread pool, which reuses idle threads and starts a new one whenever
 * all are busy.
 */
package com.app.quba.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs background work on one shared pool. */
public class ThreadUtils {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        POOL.execute(task);
    }
}
