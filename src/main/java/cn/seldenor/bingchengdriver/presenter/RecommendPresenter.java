/*
 * Fetches recommendation data and hands it to RecommendActivity to share. Loading is shown first.
 * onSucceed follows completion and onError follows failure.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.activity.RecommendActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.RecommendBean;

public class RecommendPresenter extends BasePresenter<RecommendActivity> {
    public void loadRecommend() {
        view.showLoading();
        rx.Observable<RecommendBean> observable = ApiManager.getInstance().getRecommendInfo();
        // The subscription is kept in the disposables shared with BasePresenter.
        disposables.add(observable.compose(new RequestHeaderInterceptor(view.getApplicationContext()))
                .subscribe(new rx.Subscriber<RecommendBean>() {
                    @Override
                    public void onCompleted() {
                        view.onSucceed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onError();
                    }

                    @Override
                    public void onNext(RecommendBean recommendBean) {
                        // Any status other than 200 gives nothing to share, but onCompleted still
                        // calls onSucceed.
                        if(recommendBean.getStatus() ==200){
                            view.shareRecommend(recommendBean.getData());
                        }
                    }
                }));
    }
}
