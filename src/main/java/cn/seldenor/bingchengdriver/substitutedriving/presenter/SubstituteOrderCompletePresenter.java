package cn.seldenor.bingchengdriver.substitutedriving.presenter;

import cn.seldenor.bingchengdriver.substitutedriving.ui.activity.SubstituteOrderCompleteActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;

/**
 * Adds nothing to BasePresenter; the activity gets only the base behaviour.
 */
public class SubstituteOrderCompletePresenter extends BasePresenter<SubstituteOrderCompleteActivity> {
}
