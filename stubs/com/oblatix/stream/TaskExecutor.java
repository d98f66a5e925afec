// Stands in for the stream library's worker thread with a looper
package com.oblatix.stream;

import android.os.HandlerThread;
import android.os.Looper;

public class TaskExecutor {
    private final HandlerThread thread = new HandlerThread("EZTaskExecutor");

    public TaskExecutor() {
        thread.start();
    }

    public Looper getLooper() {
        return thread.getLooper();
    }
}
