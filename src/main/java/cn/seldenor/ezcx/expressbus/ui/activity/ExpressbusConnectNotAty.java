/*
 * Sends one request for the order named by the orderId extra and then decides where to go from the
 * stroke's remaining orders. The commit button calls submitConnect. onCancelSuccess reloads the
 * stroke's passengers with the mStrokeId extra, and onOrdersLoaded handles the result. If any
 * remaining order is in service, a DriverCancelorder broadcast carries the order id and this
 * screen and the stroke order screen are closed; otherwise the user returns to the main screen.
 */
package cn.seldenor.ezcx.expressbus.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.model.entity.OrdersBean;
import cn.seldenor.ezcx.client.apublic.model.entity.QuxiaoBean;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.expressbus.R;
import cn.seldenor.ezcx.expressbus.presenter.ExpressbusConnectPresenter;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

import java.util.List;

public class ExpressbusConnectNotAty extends BaseActivity implements View.OnClickListener {

    Button commitButton;
    Button laterButton;
    /**
     * Read from the "orderId" extra, not "order_id" as the other screens use, so start and
     * initData must keep the same key.
     */
    int orderId;
    /**
     * Set to 1 in onOrdersLoaded when any order has is_service 1; it is never reset to 0.
     */
    int serviceFlag = 0;

    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        commitButton = (Button) findViewById(R.id.btn_evaluate_commit);
        laterButton = (Button) findViewById(R.id.btn_evaluate_later);
        commitButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
    }

    public static void start(Context context, int orderId,int strokeId) {
        Intent intent = new Intent(context, ExpressbusConnectNotAty.class);
        intent.putExtra("orderId", orderId);    //乘客的订单id和行程id
        // mStrokeId is not read in initData; onCancelSuccess reads it from the intent when it
        // reloads passengers, defaulting to 0.
        intent.putExtra("mStrokeId",strokeId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {     //获取传进来的订单id
        super.initData();
        orderId = getIntent().getIntExtra("orderId", 0);
    }

    protected ExpressbusConnectPresenter createPresenter() {
        return new ExpressbusConnectPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.expressbus_activity_can_not_connect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View view) {
        // The commit button sends the order id with an empty string and 0; the later button only
        // closes this screen.
        if (view.getId() == R.id.btn_evaluate_commit) {
            ((ExpressbusConnectPresenter) mPresenter).submitConnect(orderId, "", 0);
        } else if (view.getId() == R.id.btn_evaluate_later) {
            finish();
        }
    }

    public void onCancelSuccess(QuxiaoBean.DataBean dataBean) {  //先取消乘客订单
        // A null dataBean triggers no reload, so this screen stays open.
        if (dataBean != null) {        //取消成功
            ((ExpressbusConnectPresenter) mPresenter).loadPassengers(getIntent().getIntExtra("mStrokeId",0));//取消成功后，重新获取订单信息
        }
    }

    public void onOrdersLoaded(List<OrdersBean> data, int index) {  //移除订单后，处理剩下的订单
        // A null list leaves every screen open and broadcasts nothing.
        if (data != null) {
            for (OrdersBean bean : data) {//先判断还有没有乘客是正在服务状态
                if (bean.getIs_service() == 1) {
                    serviceFlag = 1;
                    break;
                }
            }
            if (serviceFlag == 1) {//有的话，广播通知取消的订单，并关闭当前界面和行程订单界面
                Intent intent = new Intent("DriverCancelorder");
                // cancelOrderId is read again from the intent and equals orderId, so receivers
                // learn which order to drop from their lists.
                intent.putExtra("cancelOrderId", getIntent().getIntExtra("orderId", 0));
                sendBroadcast(intent);  //刷新订单列表
                // Closes this screen and the stroke order screen by class name, leaving the rest
                // of the stack in place.
                ActivityStack.finishActivitiesByName(ExpressbusConnectNotAty.class.getName(), ExpressbusStrokeOrderActivity.class.getName());
                return;
            }

            //没有的话，回到MainActivity
            if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.MainActivity")) {
                // Keeps the main screen and closes all others; otherwise every screen is closed
                // and a new main screen is opened through Router.
                ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.MainActivity");
            } else {
                ActivityStack.getInstance().finishAll();
                startActivity((Intent) Router.route(this, "activity://app.MainActivity"));
            }
            return;
        }
    }
}
