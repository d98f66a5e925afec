/*
 * Wraps a fixed pool of size threads and hands each task passed to execute to it.
 */
package soldatra.com.common_lib.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {
    public enum Type { FixedThread }

    private final ExecutorService executor;

    public ThreadPool(Type type, int size) {
        // size must be positive, or newFixedThreadPool throws IllegalArgumentException.
        executor = Executors.newFixedThreadPool(size);
    }

    public void execute(Runnable task) { executor.execute(task); }
}
