/*
 * Holds the attached view and collects request subscriptions, so detachView can cancel them all
 * before dropping the view. After detaching, the composite stays unsubscribed, and anything added
 * later is cancelled at once.
 */
package cn.seldenor.ezcx.client.apublic.base;

public class BasePresenter<T> {
    public T view;
    protected rx.subscriptions.CompositeSubscription disposables = new rx.subscriptions.CompositeSubscription();
    public void attachView(T view) {
        this.view = view;
    }

    public void detachView() {
        disposables.unsubscribe();
        view = null;
    }
}
