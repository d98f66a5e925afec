// Stand-in for the shortened RxJava 1 Subscriber; hands on to rx.Subscriber.
package e;

import rx.Subscriber;

/**
 * Unlike rx.Subscriber, this stub forwards every event to actual.
 */
public class j<T> extends Subscriber<T> {
    private final Subscriber<? super T> actual;

    public j(Subscriber<? super T> actual) {
        super(actual);
        this.actual = actual;
    }

    public void a(T value) {
        onNext(value);
    }

    @Override
    public void onNext(T value) {
        actual.onNext(value);
    }

    @Override
    public void onError(Throwable e) {
        actual.onError(e);
    }

    @Override
    public void onCompleted() {
        actual.onCompleted();
    }
}
