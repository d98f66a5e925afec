/*
 * Starts each task on a new thread, or posts it to a Handler bound to the looper of the thread
 * that loads this class.
 */
package cn.com.garsatec.electricity.helper;

import android.os.Handler;

public class TaskRunner {
    
    public static Handler mainHandler = new Handler();
    
    public static void runInBackground(Runnable task) {
        new Thread(task).start();
    }

    public static void runOnMainThread(Runnable task) {
        mainHandler.post(task);
    }
}
