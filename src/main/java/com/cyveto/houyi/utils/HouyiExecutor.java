/*
 * Wraps one cached thread pool in a singleton, created on the first getInstance call through the
 * holder class. execute passes each task straight to the pool, which reuses an idle thread or
 * starts a new one.
 */
package com.cyveto.houyi.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background executor shared by the SDK's requests (config, ads, pre-download).
 */
public class HouyiExecutor {

    private static class Holder {
        private static final HouyiExecutor INSTANCE = new HouyiExecutor();
    }

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private HouyiExecutor() {
    }

    public static HouyiExecutor getInstance() {
        return Holder.INSTANCE;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
