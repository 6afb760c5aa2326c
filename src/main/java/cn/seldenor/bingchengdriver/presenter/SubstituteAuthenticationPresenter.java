/*
 * Connects SubstituteAuthenticationAty to BasePresenter and adds no requests of its own.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.activity.SubstituteAuthenticationAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;

public class SubstituteAuthenticationPresenter extends BasePresenter<SubstituteAuthenticationAty> {

}
