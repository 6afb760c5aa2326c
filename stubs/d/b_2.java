// Stand-in for RxJava 1's Observable under the short name the app calls; it is an
// rx.Observable (io.reactivex:rxjava 1.3.8), so compose/subscribe work under their plain names too.
package d;

import rx.Observable;
import rx.Subscription;

public final class b_2<T> extends Observable<T> {
    private b_2(OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }

    /** Wraps any rx.Observable as a b_2. Used by this class and the c.a.a.e stand-in. */
    public static <T> b_2<T> from(final Observable<T> source) {
        if (source instanceof b_2) {
            return (b_2<T>) source;
        }
        return new b_2<T>(subscriber -> source.unsafeSubscribe(subscriber));
    }

    /** compose */
    public <R> b_2<R> a(Transformer<? super T, ? extends R> transformer) {
        return from(compose(transformer));
    }

    /** subscribe */
    public Subscription a(c_2<? super T> subscriber) {
        return subscribe(subscriber);
    }
}
