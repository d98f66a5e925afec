/*
 * Keeps one process-wide ActivityStack, created lazily under a class lock, whose finishAll calls
 * finish on each non-null FragmentActivity in its activities list without removing any entry.
 */
package cn.com.garsatec.electricity.ui2;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static ActivityStack instance;
    private List<FragmentActivity> activities = new ArrayList<FragmentActivity>();
    private List<FragmentActivity> fragments = new ArrayList<FragmentActivity>();

    private ActivityStack() {
    }

    /**
     * Locking on the class makes concurrent first callers share one instance.
     */
    public static ActivityStack getInstance() {
        synchronized (ActivityStack.class) {
            if (instance == null) {
                instance = new ActivityStack();
            }
            return instance;
        }
    }

    public void finishAll() {
        if (activities == null && activities.size() == 0) {
            return;
        }
        for (FragmentActivity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
    }
}
