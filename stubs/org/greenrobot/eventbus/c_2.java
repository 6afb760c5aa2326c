// Stand-in for EventBus under the short name the app calls; hands on to
// org.greenrobot.eventbus.EventBus.getDefault() (org.greenrobot:eventbus 3.2.0), so @Subscribe
// methods registered there receive the posts.
package org.greenrobot.eventbus;

public final class c_2 {
    private static final c_2 DEFAULT = new c_2();

    private c_2() {
    }

    /** getDefault */
    public static c_2 a() {
        return DEFAULT;
    }

    /** post */
    public void c(Object event) {
        EventBus.getDefault().post(event);
    }
}
