/*
 * Bundles four executors: disk, network, async network and main thread. All are fixed at
 * construction and read through getters. The six-argument constructor fills any argument whose
 * mask bit is set with a default: single-thread executors for disk and async network, a
 * three-thread pool for network, and a MainThreadExecutor that posts to the main Looper.
 */
package com.drareren.fenvebex.ctad2019.repository;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Holds the executors shared for disk, network and main-thread work.
 */
public class AppExecutors {
    private final Executor diskIO;
    private final Executor networkIO;
    private final Executor asyncNetworkIO;
    private final Executor mainThread;

    public AppExecutors(Executor diskIO, Executor networkIO, Executor asyncNetworkIO, Executor mainThread) {
        Intrinsics.checkParameterIsNotNull(diskIO, "diskIO");
        Intrinsics.checkParameterIsNotNull(networkIO, "networkIO");
        Intrinsics.checkParameterIsNotNull(asyncNetworkIO, "asyncNetworkIO");
        Intrinsics.checkParameterIsNotNull(mainThread, "mainThread");
        this.diskIO = diskIO;
        this.networkIO = networkIO;
        this.asyncNetworkIO = asyncNetworkIO;
        this.mainThread = mainThread;
    }

    // Each bit set in mask replaces the matching argument with its default executor.
    public AppExecutors(Executor diskIO, Executor networkIO, Executor asyncNetworkIO, Executor mainThread, int mask, DefaultConstructorMarker marker) {
        // Example: mask 15 replaces all four arguments, while mask 8 keeps the three passed
        // executors and supplies only the main-thread one. Each call creates fresh executors, so
        // instances never share defaults.
        this((mask & 1) != 0 ? Executors.newSingleThreadExecutor() : diskIO,
                (mask & 2) != 0 ? Executors.newFixedThreadPool(3) : networkIO,
                (mask & 4) != 0 ? Executors.newSingleThreadExecutor() : asyncNetworkIO,
                (mask & 8) != 0 ? new MainThreadExecutor() : mainThread);
    }

    public final Executor getDiskIO() {
        return this.diskIO;
    }

    public final Executor getAsyncNetworkIO() {
        return this.asyncNetworkIO;
    }

    public final Executor getMainThread() {
        return this.mainThread;
    }

    public final Executor getNetworkIO() {
        return this.networkIO;
    }



    private static final class MainThreadExecutor implements Executor {
        private final Handler handler;

        public MainThreadExecutor() {
            this.handler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void execute(Runnable command) {
            Intrinsics.checkParameterIsNotNull(command, "command");
            // Posting queues the command on the main thread's message queue, so it runs later even
            // when execute is called on the main thread.
            this.handler.post(command);
        }
    }
}
