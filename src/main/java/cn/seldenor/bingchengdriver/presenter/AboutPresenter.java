/*
 * Sends a code to the server together with the city and area codes saved in preferences, then
 * tells AboutAty which page to load. Loading is shown before the request. onSucceed follows
 * completion and onError follows failure.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.activity.AboutAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

public class AboutPresenter extends BasePresenter<AboutAty> {

    public void verifyCityCode(String code){
        view.showLoading();
        // If either preference is missing, an empty string is sent in its place.
        String cityCode = (String) SpUtils.getValue(view, "citycode", "");
        String adCode = (String) SpUtils.getValue(view, "adcode", "");
        rx.Observable<BaseBean> observable = ApiManager.getInstance().checkCityCode(code,cityCode,adCode);
        // The subscription goes into the disposables held by BasePresenter, so the base class can
        // dispose it.
        disposables.add(observable
                .compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onError();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // Status 200 loads the city page and status 117 loads the plain page; any
                        // other status loads nothing, but onCompleted still calls onSucceed.
                        if(baseBean.getStatus() ==200){
                            view.loadCityPage(code);
                        }else if( baseBean.getStatus() ==117){
                            view.loadPage(code);
                        }
                    }
                }));

    }
}
