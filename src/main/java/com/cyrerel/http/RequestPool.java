/*
 * Runs request Runnables on one shared pool of five threads; further requests queue until a thread
 * frees.
 */
package com.cyrerel.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestPool {
    private static final ExecutorService mThreadPool = Executors.newFixedThreadPool(5);

    public static final void execute(Runnable request) {
        mThreadPool.execute(request);
    }
}
