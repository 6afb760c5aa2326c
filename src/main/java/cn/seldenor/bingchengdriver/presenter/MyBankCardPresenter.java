/*
 * Lists and deletes the driver's bank cards for MyBankCardAty. Both calls show loading, read uid
 * and token with the activity as context, and end in onSucceed or onError. A 200 reply to the list
 * call passes the bankcards list to showBankCards. A 200 reply to a delete calls resetBankCards,
 * leaving any reload to the view.
 */
package cn.seldenor.bingchengdriver.presenter;

import cn.seldenor.bingchengdriver.ui.activity.MyBankCardAty;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.common.transform.RequestHeaderInterceptor;
import cn.seldenor.ezcx.client.apublic.model.api.ApiManager;
import cn.seldenor.ezcx.client.apublic.model.entity.BankBean;
import cn.seldenor.ezcx.client.apublic.model.entity.BaseBean;
import cn.seldenor.ezcx.client.apublic.utils.SpUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class MyBankCardPresenter extends BasePresenter<MyBankCardAty> {
    public void loadBankCards(){
        view.showLoading();
        disposables.add(ApiManager.getInstance().getBankCards((int) SpUtils.getValue(view,"uid",0),
                (String) SpUtils.getValue(view,"token",""))
                .compose(new RequestHeaderInterceptor(view.getApplicationContext())).subscribe(new rx.Subscriber<BankBean>() {
            @Override
            public void onNext(BankBean bankbeanEntry) {
                if(bankbeanEntry.getStatus()==200){
                    // getData() and getBankcards() are read without a null check, so a 200 reply
                    // has to carry card data.
                    view.showBankCards(bankbeanEntry.getData().getBankcards());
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

    /**
     * bankcardId goes to the server as given. The view is told to reset its cards only when the
     * reply status is 200.
     */
    public void deleteBankCard(int bankcardId){
        view.showLoading();
        disposables.add(ApiManager.getInstance().deleteBankCard((int) SpUtils.getValue(view,"uid",0),
                (String) SpUtils.getValue(view,"token",""),bankcardId)
                .compose(new RequestHeaderInterceptor(view.getApplicationContext())).subscribe(new rx.Subscriber<BaseBean>() {
            @Override
            public void onNext(BaseBean baseEntry) {
                if(baseEntry.getStatus()==200){
                    view.resetBankCards();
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
