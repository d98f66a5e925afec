/*
 * Checks that TaskRunner.runInBackground runs its task on a thread other than the main looper's. A
 * runOnMainThread call from that task is only queued, and it runs on the main thread once
 * Robolectric's shadow looper is idled.
 */
package cn.com.garsatec.electricity.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {
    @Test
    public void backgroundTaskRunsOffTheMainThreadAndPostsBack() throws Exception {
        BlockingQueue<Thread> ran = new LinkedBlockingQueue<>();
        TaskRunner.runInBackground(() -> {
            ran.add(Thread.currentThread());
            TaskRunner.runOnMainThread(() -> ran.add(Thread.currentThread()));
        });
        assertNotEquals(Looper.getMainLooper().getThread(), ran.poll(5, TimeUnit.SECONDS));
        // The pause gives the posted task time to run if it did not wait for the looper, so the
        // empty poll below shows that it really waited.
        Thread.sleep(100);
        // the posted task waits for the main looper
        assertNull(ran.poll());
        ShadowLooper.idleMainLooper();
        assertEquals(Looper.getMainLooper().getThread(), ran.poll());
    }
}
