package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.activity.RecommendActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.RecommendBean;

public class RecommendPresenter extends BasePresenter<RecommendActivity> {
    /**
     * Loads share data for the recommend screen.
     */
    public void loadRecommend() {
        view.showLoading();
        d.b_2<RecommendBean> observable = ApiManager.getInstance().getRecommendInfo();
        disposables.a(observable.a(new RequestHeaderInterceptor(view.getApplicationContext()))
                .a(new d.c_2<RecommendBean>() {
                    @Override
                    public void a() {
                        view.onSucceed();
                    }

                    @Override
                    public void a(Throwable e) {
                        e.printStackTrace();
                        view.onError();
                    }

                    // Only status 200 passes data to the view. Other statuses are dropped without
                    // a message.
                    @Override
                    public void a(RecommendBean recommendBean) {
                        if(recommendBean.getStatus() ==200){
                            view.shareRecommend(recommendBean.getData());
                        }
                    }
                }));
    }
}
