/*
 * Presenter for WindowOrderView that adds nothing to the base attach, detach and subscription
 * handling.
 */
package cn.seldenor.ezcx.client.apublic.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.widget.WindowOrderView;

public class WindowOrderPresenter extends BasePresenter<WindowOrderView> {
}
