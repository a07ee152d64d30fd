package com.dralerio.aura.themelib.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks off the main thread on one shared executor. The kind is passed by callers and does
 * not change how a task runs.
 */
public class TaskScheduler {

    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public static void schedule(int kind, Runnable task) {
        executor.execute(task);
    }

    public static void schedule(int kind, Runnable task, long delayMs) {
        executor.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }
}
