// Stand-in for the shortened RxJava 1 Action1.
package e.c;

import rx.functions.Action1;

public interface b_2<T> extends Action1<T> {
    void a(T t);

    @Override
    default void call(T t) {
        a(t);
    }
}
