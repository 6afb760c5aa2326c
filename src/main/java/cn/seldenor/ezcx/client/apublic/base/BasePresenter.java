package cn.seldenor.ezcx.client.apublic.base;

public class BasePresenter<T> {
    public T view;
    protected d.h.b_2 disposables = new d.h.b_2();
    public void attachView(T view) {
        this.view = view;
    }

    /**
     * Unsubscribes first, so callbacks that use view stop before it is set to null.
     */
    public void detachView() {
        disposables.unsubscribe();
        view = null;
    }
}
