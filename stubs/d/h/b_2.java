// Stand-in for RxJava 1's CompositeSubscription under the short name the app calls; hands on to
// rx.subscriptions.CompositeSubscription (io.reactivex:rxjava 1.3.8), which is final.
package d.h;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public final class b_2 {
    private final CompositeSubscription real = new CompositeSubscription();

    /** add */
    public void a(Subscription subscription) {
        real.add(subscription);
    }

    public void add(Subscription subscription) {
        real.add(subscription);
    }

    public void unsubscribe() {
        real.unsubscribe();
    }
}
