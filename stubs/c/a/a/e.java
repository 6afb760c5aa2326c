// Stand-in for Retrofit 2's RxJava 1 call adapter factory under the short name the app calls;
// hands on to RxJava 1 (io.reactivex:rxjava 1.3.8), returning an rx.Observable.
package c.a.a;

import java.util.concurrent.Callable;

public final class e {
    private e() {
    }

    /** create */
    public static e a() {
        return new e();
    }

    /** The call runs on each subscribe; its exceptions reach onError. Used by the c.l stand-in. */
    public <T> rx.Observable<T> adapt(Callable<T> call) {
        return rx.Observable.fromCallable(call);
    }
}
