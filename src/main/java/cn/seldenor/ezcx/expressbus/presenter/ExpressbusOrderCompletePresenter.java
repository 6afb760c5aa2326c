package cn.seldenor.ezcx.expressbus.presenter;

import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.expressbus.ui.activity.ExpressbusOrderCompleteActivity;

/**
 * Sends no requests and only ties the presenter to its activity through BasePresenter.
 */
public class ExpressbusOrderCompletePresenter extends BasePresenter<ExpressbusOrderCompleteActivity> {
}
