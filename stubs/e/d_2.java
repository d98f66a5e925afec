// Stand-in for the shortened RxJava 1 Observable; hands on to rx.Observable.
package e;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;

public class d_2<T> extends Observable<T> {

    /** Observable.OnSubscribe under its shortened name. */
    public interface a_2<T> extends OnSubscribe<T> {
        void a(j<? super T> subscriber);

        @Override
        default void call(Subscriber<? super T> s) {
            a(new j<T>(s));
        }
    }

    protected d_2(OnSubscribe<T> f) {
        super(f);
    }

    public static <T> d_2<T> a(a_2<T> f) {
        return new d_2<T>(f);
    }

    public static <T> d_2<T> b(T value) {
        return new d_2<T>(Observable.just(value)::unsafeSubscribe);
    }

    public d_2<T> a(Scheduler scheduler) {
        return new d_2<T>(observeOn(scheduler)::unsafeSubscribe);
    }

    public Subscription a(e.c.b_2<? super T> action) {
        return subscribe(action);
    }
}
