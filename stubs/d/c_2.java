// Stand-in for RxJava 1's Subscriber under the short name the app calls (onCompleted as a(),
// onError as a(Throwable), onNext as a(T)); it is an rx.Subscriber (io.reactivex:rxjava 1.3.8).
package d;

import rx.Subscriber;

public abstract class c_2<T> extends Subscriber<T> {
    /** onCompleted */
    public abstract void a();

    /** onError */
    public abstract void a(Throwable e);

    /** onNext */
    public abstract void a(T value);

    @Override
    public void onCompleted() {
        a();
    }

    @Override
    public void onError(Throwable e) {
        a(e);
    }

    @Override
    public void onNext(T value) {
        a(value);
    }
}
