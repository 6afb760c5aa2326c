/*
 * Asks the driver to confirm a connect action for one order. Confirm passes the order id from the
 * intent to SubstituteConnectPresenter.connectSubstitute, and Later simply closes the screen.
 * returnToMain applies the same stack rule as the other screens: keep SubstituteActivity alive and
 * finish the rest, or clear everything and start it again.
 */
package cn.seldenor.bingchengdriver.substitutedriving.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.seldenor.bingchengdriver.substitutedriving.R;
import cn.seldenor.bingchengdriver.substitutedriving.presenter.SubstituteConnectPresenter;
import cn.seldenor.ezcx.client.apublic.base.BaseActivity;
import cn.seldenor.ezcx.client.apublic.base.BasePresenter;
import cn.seldenor.ezcx.client.apublic.utils.ActivityStack;
import cn.seldenor.ezcx.thirdlibrary.router.Router;

public class SubstituteConnectNotAty extends BaseActivity implements View.OnClickListener {

    Button confirmButton;
    Button laterButton;

    int orderId;

    @Override
    protected BasePresenter initPresenter() {
        // The cast in onClick requires createPresenter to return a SubstituteConnectPresenter.
        return createPresenter();
    }

    @Override
    protected void initView() {
        super.initView();

        confirmButton = (Button) findViewById(R.id.btn_evaluate_commit);
        laterButton = (Button) findViewById(R.id.btn_evaluate_later);
        confirmButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // The key here is "orderId", not the "order_id" used by the other screens; a missing extra
        // gives 0.
        orderId = getIntent().getIntExtra("orderId", 0);
    }

    protected SubstituteConnectPresenter createPresenter() {
        return new SubstituteConnectPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.substitute_activity_can_not_connect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound after super.onCreate, once the layout from getLayoutResId is in place; the buttons
        // themselves are looked up by hand in initView.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_evaluate_commit) {
            ((SubstituteConnectPresenter) mPresenter).connectSubstitute(orderId, "");
        } else if (v.getId() == R.id.btn_evaluate_later) {
            finish();
        }

    }

    public void returnToMain() {
        // If SubstituteActivity is still alive it becomes the top screen; otherwise the stack is
        // cleared and it is opened anew through the router.
        if (ActivityStack.hasActivity("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity")) {
            ActivityStack.finishAllExcept("cn.seldenor.bingchengdriver.ui.activity.SubstituteActivity");
        } else {
            ActivityStack.getInstance().finishAll();
            Intent intent = (Intent) Router.route(this, "activity://app.SubstituteActivity");
            startActivity(intent);
        }
    }
}
