/*
 * Fetches one page of the driver's cars and shows it in MyCarAty. It shows loading and sends uid,
 * token and pageIndex through the interceptor. On a 200 reply it passes the data to showCars, and
 * it ends with onSucceed or onError.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.activity.MyCarAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.ExpressMycarBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class MyCarPresenter extends BasePresenter<MyCarAty> {
    public void loadMyCars(int pageIndex){
        view.showLoading();
        // uid and token are read with the application context, while several other presenters here
        // pass the activity. The casts require an Integer uid and a String token.
        disposables.add(ApiManager.getInstance().getMyCars((int) SpUtils.getValue(view.getApplicationContext(),"uid",0),
                (String) SpUtils.getValue(view.getApplicationContext(),"token",""),
                pageIndex)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext())).subscribe(new rx.Subscriber<ExpressMycarBean>() {
            @Override
            public void onNext(ExpressMycarBean mycarEntry) {
                if(mycarEntry.getStatus()==200){
                    view.showCars(mycarEntry.getData());
                }
            }

            @Override
            public void onCompleted() {
                view.onSucceed();
            }

            @Override
            public void onError(Throwable t) {
                view.onError();
                ThrowableExtension.printStackTrace(t);
            }
        }));
    }
}
