package com.calnonix.tvdominicana.iptvplayer.utils;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task off the main thread, then its callback on the main thread. The callback never runs
 * inside excute(), even for an empty task.
 */
public class Interlude {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Interlude");
        t.setDaemon(true);
        return t;
    });

    public abstract static class Task {
        /** Callers pass false: no progress view is shown while the task runs. */
        public Task(boolean showProgress) {
        }

        public abstract void execute();
    }

    public interface Callback {
        void onCompleted();
    }

    private final Handler mainHandler;
    private final Task task;
    private Callback callback;

    public Interlude(Context context, Task task) {
        this.mainHandler = new Handler(context.getMainLooper());
        this.task = task;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void excute() {
        WORKER.execute(() -> {
            task.execute();
            mainHandler.post(() -> {
                if (callback != null) {
                    callback.onCompleted();
                }
            });
        });
    }
}
