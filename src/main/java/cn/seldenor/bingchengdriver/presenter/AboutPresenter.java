package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.activity.AboutAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

public class AboutPresenter extends BasePresenter<AboutAty> {

    /**
     * Checks the entered code against the cached city and ad codes. Empty strings are sent when
     * none are cached.
     */
    public void verifyCityCode(String code){
        view.showLoading();
        String cityCode = (String) SpUtils.getValue(view, "citycode", "");
        String adCode = (String) SpUtils.getValue(view, "adcode", "");
        d.b_2<BaseBean> observable = ApiManager.getInstance().checkCityCode(code,cityCode,adCode);
        disposables.a(observable
                .a(new RequestHeaderInterceptor(view.getApplicationContext()))
                .a(new d.c_2<BaseBean>() {
                    @Override
                    public void a() {
                        view.onSucceed();
                    }

                    @Override
                    public void a(Throwable e) {
                        view.onError();
                        e.printStackTrace();
                    }

                    // Status 200 opens the city page and 117 opens the generic page. Any other
                    // status shows nothing beyond the loading callbacks.
                    @Override
                    public void a(BaseBean baseBean) {
                        if(baseBean.getStatus() ==200){
                            view.loadCityPage(code);
                        }else if( baseBean.getStatus() ==117){
                            view.loadPage(code);
                        }
                    }
                }));

    }
}
