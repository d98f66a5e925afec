// Stand-in for the shortened RxAndroid AndroidSchedulers; hands on to rxandroid.
package e.a.b;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public class a_2 {
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
